// Stand-in for the host: Minecraft's World: blocks (air where none is set), block entities, entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public final class_5819 field_9229 = class_5819.create();
    protected final MinecraftServer server;
    protected final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected final List<Scheduled> scheduledTicks = new ArrayList<>();
    protected long time;
    private final class_8109 damageSources = new class_8109();

    protected class_1937(MinecraftServer server) { this.server = server; }

    @Override public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }
    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** Sets the state; a new block gets a new block entity (where it has one), the old one goes. */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags argument is ignored here; Minecraft uses it for neighbor updates and client
        // sync.
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.method_26204() != state.method_26204()) {
            blockEntities.remove(pos);
            class_2586 be = state.method_26204().createBlockEntity(pos, state);
            if (be != null) {
                be.world = this;
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public boolean method_8651(class_2338 pos, boolean drop, class_1297 entity) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop) {
            for (class_1799 stack : class_2248.method_9609(state, (class_3218) this, pos, method_8321(pos), entity, class_1799.field_8037)) {
                class_2248.method_9577(this, pos, stack);
            }
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public boolean method_8649(class_1297 entity) { return entities.add(entity); }

    /**
     * Tests only each entity's position point; Minecraft checks whether the entity's bounding box
     * meets the box.
     */
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e.method_5805() && type.isInstance(e) && box.contains(e.method_23317(), e.method_23318(), e.method_23321())) out.add(type.cast(e));
        }
        return out;
    }

    public boolean method_8608() { return false; }
    public MinecraftServer method_8503() { return server; }
    @Override public class_5819 method_8409() { return field_9229; }

    public void method_8396(class_1657 player, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        server.print("sound " + sound + " at " + pos);
    }

    public class_5455 method_30349() { return server.method_30611(); }
    public abstract class_5321<class_1937> method_27983();
    public boolean method_22340(class_2338 pos) { return true; }
    public class_8109 method_48963() { return damageSources; }
    /**
     * Game events go nowhere here; Minecraft passes them to listeners such as sculk sensors.
     */
    @Override public void method_43276(class_5712 event, class_2338 pos, class_5712.class_7397 emitter) { }
    @Override public void method_64310(class_2338 pos, class_2248 block, int delay) { scheduledTicks.add(new Scheduled(pos, block, time + delay)); }

    protected record Scheduled(class_2338 pos, class_2248 block, long due) {}
}
