// Stand-in for the host: Minecraft's WriteView, a block entity's save data being written (JSON here).
package net.minecraft;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public final class class_11372 {
    final JsonObject json = new JsonObject();

    public <T> void method_71468(String key, Codec<T> codec, T value) { json.add(key, codec.encode(value)); }
}
