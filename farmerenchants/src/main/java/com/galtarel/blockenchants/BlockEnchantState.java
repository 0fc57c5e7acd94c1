/*
 * Per-world saved data mapping packed block positions to BlockEnchantData. get() obtains it from
 * the world's persistent state manager under "block_enchants_state", creating an empty one when
 * none exists. set and remove call method_80 when they change the map. CODEC saves the state as a
 * list of {pos, data} entries.
 */
package com.galtarel.blockenchants;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

/** Saved per world */
public final class BlockEnchantState extends class_18 {
    /**
     * Keys are block positions packed with method_10063; positions() unpacks them with
     * method_10092.
     */
    final Long2ObjectOpenHashMap<BlockEnchantData> map = new Long2ObjectOpenHashMap<>();


    public record Entry(long pos, BlockEnchantData data) {}
    public static final Codec<Entry> ENTRY_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("pos").forGetter(Entry::pos),
            BlockEnchantData.CODEC.fieldOf("data").forGetter(Entry::data)
    ).apply(i, Entry::new));

    /**
     * Copies the keys into a new list, so callers may remove entries while they iterate.
     */
    public Iterable<class_2338> positions() {
        java.util.ArrayList<class_2338> out = new java.util.ArrayList<>(map.size());

        map.keySet().forEach(lp -> out.add(class_2338.method_10092(lp)));
        return out;
    }
    /**
     * Saved under "entries". On load, each entry is put into the map, and a later entry with the
     * same pos overwrites an earlier one.
     */
    public static final Codec<BlockEnchantState> CODEC = RecordCodecBuilder.create(i -> i.group(
            ENTRY_CODEC.listOf().fieldOf("entries").forGetter(state -> {
                List<Entry> out = new ArrayList<>();
                state.map.long2ObjectEntrySet().forEach(e -> out.add(new Entry(e.getLongKey(), e.getValue())));
                return out;
            })
    ).apply(i, entries -> {
        BlockEnchantState s = new BlockEnchantState();
        for (Entry e : entries) s.map.put(e.pos(), e.data());
        return s;
    }));

    /**
     * The constructor supplies a fresh empty state; CODEC is used when loading saved data.
     */
    public static final class_10741<BlockEnchantState> TYPE =
            new class_10741<>("block_enchants_state", BlockEnchantState::new, BlockEnchantState.CODEC, null);

    public static BlockEnchantState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE);
    }

    /**
     * Null or empty data removes the position instead of storing it, so set never keeps empty
     * data. A put always calls method_80, even when the same data is stored again.
     */
    public void set(class_2338 pos, BlockEnchantData data) {
        if (data == null || data.isEmpty()) {
            if (map.remove(pos.method_10063()) != null) method_80();
        } else {
            map.put(pos.method_10063(), data); method_80();
        }
    }

    public void remove(class_2338 pos) {
        if (map.remove(pos.method_10063()) != null) method_80();
    }

    public BlockEnchantData get(class_2338 pos) {
        return map.get(pos.method_10063());
    }

    /** Dumps the entire world state as an NBT list */
    public class_2499 dumpAsNbtList() {
        // Uses BlockEnchantData.toNbt's list layout, not the map layout CODEC saves, so this dump
        // differs from the stored format.
        class_2499 list = new class_2499();
        map.long2ObjectEntrySet().forEach(e -> list.add(
                BlockEnchantStateSerialization.entryToNbt(e.getLongKey(), e.getValue())));
        return list;
    }

    static final class BlockEnchantStateSerialization {
        static net.minecraft.class_2487 entryToNbt(long pos, BlockEnchantData data) {
            net.minecraft.class_2487 c = new net.minecraft.class_2487();
            c.method_10544("pos", pos);
            c.method_10566("data", data.toNbt());
            return c;
        }
    }
}
