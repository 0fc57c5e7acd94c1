// Stand-in for the host: DataFixerUpper's RecordCodecBuilder, for records of one or two fields as a JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final String name;
    private final Codec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(String name, Codec<F> codec, Function<O, F> getter) {
        this.name = name;
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(JsonObject json, O value) { json.add(name, codec.encode(getter.apply(value))); }
    /**
     * A missing field hands the codec null and decoding throws; DataFixerUpper reports it as an
     * error result.
     */
    private F read(JsonElement json) { return codec.decode(json.getAsJsonObject().get(name)); }

    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) { return new P1<>(f1); }
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { return new P2<>(f1, f2); }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public Codec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return Codec.of(o -> { JsonObject json = new JsonObject(); f1.write(json, o); return json; },
                    json -> constructor.apply(f1.read(json)));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return Codec.of(o -> { JsonObject json = new JsonObject(); f1.write(json, o); f2.write(json, o); return json; },
                    json -> constructor.apply(f1.read(json), f2.read(json)));
        }
    }
}
