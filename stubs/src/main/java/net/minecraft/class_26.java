// Stand-in for the host: Minecraft's PersistentStateManager: saved states in world/data/<id>.json, read with
// their codec the first time they are asked for.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path dir;
    private final Map<class_10741<?>, class_18> states = new HashMap<>();

    public class_26(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        return (T) states.computeIfAbsent(type, t -> {
            // The states are read from JSON files here, while the game keeps each saved state as
            // compressed NBT in a .dat file of that name.
            Path file = dir.resolve(type.id() + ".json");
            if (!Files.exists(file)) return type.constructor().get();
            try {
                return type.codec().decode(JsonParser.parseString(Files.readString(file)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void save() throws IOException {
        Files.createDirectories(dir);
        for (Map.Entry<class_10741<?>, class_18> e : states.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            Files.writeString(dir.resolve(e.getKey().id() + ".json"), ((class_10741) e.getKey()).codec().encode(e.getValue()).toString());
            e.getValue().setDirty(false);
        }
    }
}
