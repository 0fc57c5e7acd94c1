// Stand-in for the host: Minecraft's ReadView, a block entity's save data being read (JSON here).
package net.minecraft;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public final class class_11368 {
    private final JsonObject json;

    class_11368(JsonObject json) { this.json = json; }

    public <T> Optional<T> method_71426(String key, Codec<T> codec) {
        return json.has(key) ? Optional.ofNullable(codec.decode(json.get(key))) : Optional.empty();
    }
}
