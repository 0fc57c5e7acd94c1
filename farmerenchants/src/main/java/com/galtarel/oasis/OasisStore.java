/*
 * Holds a set of positions for one world, each stored as the long from method_10063, read lazily
 * from a JSON long array and rewritten in full whenever the set changes. contains, add, remove and
 * snapshot first call ensureLoaded, and save writes nothing until that read has succeeded or found
 * no file.
 */
package com.galtarel.oasis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5218;

public final class OasisStore {
    private static final Gson GSON = new Gson();
    private static final Type LONG_ARRAY = new TypeToken<long[]>() {}.getType();

    private final class_3218 world;
    private final LongOpenHashSet positions = new LongOpenHashSet();
    private boolean loaded = false;
    private int lastAdded = 0;

    /**
     * Only one world/store pair is cached, compared by identity. A call for another world replaces
     * it, so going back to the first world builds a fresh store that rereads the file and starts
     * lastAdded at 0.
     */
    private static class_3218 CACHED_WORLD;
    private static OasisStore CACHED_STORE;

    private OasisStore(class_3218 world) { this.world = world; }

    public static OasisStore get(class_3218 world) {
        if (world == CACHED_WORLD && CACHED_STORE != null) return CACHED_STORE;
        CACHED_WORLD = world;
        CACHED_STORE = new OasisStore(world);
        return CACHED_STORE;
    }

    public boolean contains(class_2338 pos) { ensureLoaded(); return positions.contains(pos.method_10063()); }
    /**
     * Counting and saving happen only for a long that was not already present, so re-adding a
     * position does neither.
     */
    public void add(class_2338 pos) { ensureLoaded(); if (positions.add(pos.method_10063())) { lastAdded++; save(); } }
    public void remove(class_2338 pos) { ensureLoaded(); if (positions.remove(pos.method_10063())) save(); }

    /**
     * Needs no load. For example, three new adds followed by a drain give 3, and the next drain
     * gives 0.
     */
    public int drainLastAdded() { int v = lastAdded; lastAdded = 0; return v; }

    public long[] snapshot() { ensureLoaded(); return positions.toLongArray(); }

    private Path file() {
        Path root = world.method_8503().method_27050(class_5218.field_24188);
        Path data = root.resolve("data");
        // Colons and slashes become underscores, so a string "a:b/c" gives
        // farmerenchants_oasis_a_b_c.json.
        String dim = world.method_27983().method_29177().toString().replace(':', '_').replace('/', '_').toLowerCase(Locale.ROOT);
        return data.resolve("farmerenchants_oasis_" + dim + ".json");
    }

    private void ensureLoaded() {
        // The flag is set before reading, so a missing file is never retried. A read error clears
        // it again: the next use retries, and save leaves the file alone until it has been read.
        if (loaded) return; loaded = true; Path f = file(); if (!Files.exists(f)) return;
        try (BufferedReader br = Files.newBufferedReader(f)) {
            // Stored values are merged into what the set already holds, and a null result from
            // Gson leaves the set as it was.
            long[] arr = GSON.fromJson(br, LONG_ARRAY); if (arr != null) for (long l : arr) positions.add(l);
        } catch (Exception e) { loaded = false; }
    }

    private void save() {
        if (!loaded) return;
        Path f = file();
        try {
            Files.createDirectories(f.getParent());
            // Replaces the file's contents with the whole set. Failures are dropped, which leaves
            // memory ahead of disk until a later save succeeds.
            try (BufferedWriter bw = Files.newBufferedWriter(f)) { GSON.toJson(positions.toLongArray(), LONG_ARRAY, bw); }
        } catch (Exception ignored) {}
    }
}
