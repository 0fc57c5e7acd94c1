/*
 * Keeps a count of composter cash-outs for each block position, in a fastutil long-to-int map
 * keyed by the packed position. CODEC turns the map into a list of pos/count entries and back.
 * TYPE binds the id "composter_usage_state", the constructor and CODEC, and the static get(world)
 * looks the state up by TYPE. Callers then read with get(pos) and write with set or clear.
 */
package com.galtarel.composter;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

/** Cash-outs per composter position, saved per world. */
public final class ComposterUsageState extends class_18 {
    /**
     * The fastutil default return value is left at 0, which is how get(pos) reports 0 for a
     * position with no entry.
     */
    final Long2IntOpenHashMap map = new Long2IntOpenHashMap();

    /**
     * One saved row: the packed position and its count.
     */
    public record Entry(long pos, int count) {}
    public static final Codec<Entry> ENTRY_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("pos").forGetter(Entry::pos),
            Codec.INT.fieldOf("count").forGetter(Entry::count)
    ).apply(i, Entry::new));

    public static final Codec<ComposterUsageState> CODEC = RecordCodecBuilder.create(i -> i.group(
            ENTRY_CODEC.listOf().fieldOf("entries").forGetter(state -> {
                // Encoding copies every map entry into a new list on each call; an empty map saves
                // an empty entries list.
                List<Entry> out = new ArrayList<>();
                state.map.long2IntEntrySet().forEach(e -> out.add(new Entry(e.getLongKey(), e.getIntValue())));
                return out;
            })
    ).apply(i, entries -> {
        // Decoding starts from an empty state and puts each row in turn, so if a position appears
        // twice, the later row's count wins.
        ComposterUsageState s = new ComposterUsageState();
        for (Entry e : entries) s.map.put(e.pos(), e.count());
        return s;
    }));

    public static final class_10741<ComposterUsageState> TYPE =
            new class_10741<>("composter_usage_state", ComposterUsageState::new, CODEC, null);

    public static ComposterUsageState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE);
    }

    /** 0 when the position has no count. */
    public int get(class_2338 pos) { return map.get(pos.method_10063()); }

    /**
     * Stores the count as given, with no range check, and calls method_80 even when the value is
     * unchanged.
     */
    public void set(class_2338 pos, int count) { map.put(pos.method_10063(), count); method_80(); }

    /**
     * Calls method_80 only when the position had an entry, so clearing an unknown position changes
     * nothing.
     */
    public void clear(class_2338 pos) { if (map.containsKey(pos.method_10063())) { map.remove(pos.method_10063()); method_80(); } }
}
