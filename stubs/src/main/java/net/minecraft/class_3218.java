// Stand-in for the host: Minecraft's ServerWorld, the overworld. A tick runs scheduled block ticks, a random
// tick for every farmland block, block entity ticks, ages item entities and fires END_WORLD_TICK. It saves
// its blocks and block entities to world/level.json and its saved states to world/data/.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(
            class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension")), class_2960.method_60655("minecraft", "overworld"));
    private final Path dir;
    private final class_26 persistentStates;

    public class_3218(MinecraftServer server, Path dir) throws IOException {
        super(server);
        this.dir = dir;
        this.persistentStates = new class_26(dir.resolve("data"));
        // Blocks are read from, and saved to, one JSON file here, while the game keeps them in
        // region files of chunk NBT.
        Path level = dir.resolve("level.json");
        if (!Files.exists(level)) return;
        JsonObject json = JsonParser.parseString(Files.readString(level)).getAsJsonObject();
        time = json.get("time").getAsLong();
        for (JsonElement e : json.getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            class_2338 pos = class_2338.method_10092(b.get("pos").getAsLong());
            method_8652(pos, class_2246.parseState(b.get("state").getAsString()), 3);
            if (b.has("be")) method_8321(pos).load(b.getAsJsonObject("be"));
        }
    }

    @Override public class_5321<class_1937> method_27983() { return OVERWORLD; }
    public class_26 method_17983() { return persistentStates; }
    public long method_75260() { return time; }

    /**
     * This only prints a line and returns count, while the game sends the particles to nearby
     * players and returns how many players got them.
     */
    public <T extends class_2394> int method_65096(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        server.print("particle " + particle + " at " + x + " " + y + " " + z + " count " + count);
        return count;
    }

    public List<class_1297> entities() { return entities; }

    public void tick() {
        time++;
        List<Scheduled> due = scheduledTicks.stream().filter(t -> t.due() <= time).toList();
        scheduledTicks.removeAll(due);
        for (Scheduled t : due) {
            class_2680 state = method_8320(t.pos());
            if (state.method_26204() == t.block()) t.block().method_9588(state, this, t.pos(), field_9229);
        }
        // Here every farmland block gets a random tick on every tick, while the game picks a few
        // random blocks per chunk section, three by default.
        for (Map.Entry<class_2338, class_2680> e : new ArrayList<>(blocks.entrySet())) {
            class_2680 state = method_8320(e.getKey());
            if (state.method_26204() instanceof class_2344 farmland) farmland.method_9514(state, this, e.getKey(), field_9229);
        }
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be instanceof class_4482 hive && method_8321(hive.method_11016()) == hive) {
                class_4482.method_31656(this, hive.method_11016(), method_8320(hive.method_11016()), hive);
            }
        }
        entities.removeIf(e -> !e.method_5805());
        for (class_1297 e : entities) if (e instanceof class_1542 item) item.age++;
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    public void save() throws IOException {
        JsonArray list = new JsonArray();
        blocks.forEach((pos, state) -> {
            JsonObject b = new JsonObject();
            b.addProperty("pos", pos.method_10063());
            b.addProperty("state", state.toString());
            class_2586 be = method_8321(pos);
            if (be != null) b.add("be", be.save());
            list.add(b);
        });
        JsonObject json = new JsonObject();
        json.addProperty("time", time);
        json.add("blocks", list);
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("level.json"), json.toString());
        persistentStates.save();
    }
}
