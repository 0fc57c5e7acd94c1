/*
 * Holds the enchantments recorded for one block, as a map from enchantment id to level. It
 * converts that map to and from item stacks, NBT and a Codec. fromItem copies an item's
 * enchantments into the map, and applyToItem writes them back onto a stack. The codec decoder,
 * fromItem and fromNbt all drop levels of zero or below, so data built by those paths holds only
 * positive levels.
 */
package com.galtarel.blockenchants;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

public final class BlockEnchantData {
    /**
     * Public and mutable. Code that puts into it directly skips the positive-level filtering done
     * by the readers.
     */
    public final Map<class_2960, Integer> levels = new HashMap<>();

    public boolean isEmpty() { return levels.isEmpty(); }

    /**
     * Writes a compound whose "list" holds one {id, lvl} compound per entry, with the id in string
     * form. fromNbt reads exactly this layout.
     */
    public class_2487 toNbt() {
        var tag = new class_2487();
        var list = new class_2499();
        for (var e : levels.entrySet()) {
            var c = new class_2487();
            c.method_10582("id", e.getKey().toString());
            c.method_10569("lvl", e.getValue());
            list.add(c);
        }
        tag.method_10566("list", list);
        return tag;
    }

    /**
     * The registry lookup is ignored, and the result is the same as toNbt().
     */
    public class_2487 toNbt(class_7225.class_7874 lookup) {
        return toNbt();
    }

    /**
     * Serializes as a map from identifier to int. Decoding builds a new instance and skips levels
     * of zero or below. Encoding hands back the live levels map.
     */
    public static final Codec<BlockEnchantData> CODEC = Codec.unboundedMap(class_2960.field_25139, Codec.INT)
            .xmap(m -> {
                BlockEnchantData d = new BlockEnchantData();
                m.forEach((id, l) -> { if (l > 0) d.levels.put(id, l); });
                return d;
            }, d -> d.levels);

    /**
     * Returns empty data when the stack has no enchantment component or the component has no
     * entries. Each enchantment is resolved to its id through the world's enchantment registry.
     * Entries whose id is null, or whose level is not positive, are skipped.
     */
    public static BlockEnchantData fromItem(class_3218 world, class_1799 stack) {
        BlockEnchantData d = new BlockEnchantData();
        class_9304 comp = class_1890.method_57532(stack);
        if (comp == null) {
            return d;
        }
        class_2378<class_1887> enchReg = world.method_30349().method_30530(class_7924.field_41265);
        Set<Object2IntMap.Entry<class_6880<class_1887>>> entries = comp.method_57539();
        if (entries.isEmpty()) {
            return d;
        }
        for (Object2IntMap.Entry<class_6880<class_1887>> e : entries) {
            class_1887 ench = e.getKey().comp_349();
            class_2960 id = enchReg.method_10221(ench);
            int lvl = e.getIntValue();
            if (id != null && lvl > 0) {
                d.levels.put(id, lvl);
            }
        }
        return d;
    }

    /**
     * Starts the builder from the stack's current enchantments, so enchantments not in this data
     * are kept. A stored level replaces only a lower current level. For example, stored 3 over a
     * current 1 becomes 3, while a current 5 stays 5. Ids the registry cannot resolve are skipped.
     */
    public void applyToItem(class_3218 world, class_1799 stack) {
        if (this.isEmpty()) {
            return;
        }
        class_9304 current = class_1890.method_57532(stack);
        class_9304.class_9305 builder = new class_9304.class_9305(current != null ? current : class_9304.field_49385);
        class_2378<class_1887> enchReg = world.method_30349().method_30530(class_7924.field_41265);
        
        for (Map.Entry<class_2960, Integer> e : levels.entrySet()) {
            class_2960 id = e.getKey();
            int targetLvl = e.getValue();
            if (targetLvl <= 0) {
                continue;
            }

            class_1887 ench = enchReg.method_63535(id);
            if (ench == null) {
                continue;
            }

            class_6880<class_1887> entry = enchReg.method_47983(ench);
            int currentLvl = (current == null) ? 0 : current.method_57536(entry);

            if (currentLvl < targetLvl) {
                builder.method_57547(entry, targetLvl);
            }
        }
        // Runs whenever the data is non-empty, so the component is set again even when no level
        // changed.
        stack.method_57379(class_9334.field_49633, builder.method_57549());

    }

    /**
     * A missing "list" gives empty data. Elements that are not compounds, or that lack an id, are
     * skipped. A missing lvl defaults to 0 and is then dropped with other non-positive levels, as
     * are ids that parse to null. If an id repeats, the later element overwrites the earlier one.
     */
    public static BlockEnchantData fromNbt(class_2487 tag) {
        BlockEnchantData d = new BlockEnchantData();
        Optional<class_2499> listOpt = tag.method_10554("list");

        if (listOpt.isEmpty()) {
            return d;
        }

        class_2499 list = listOpt.get();

        for (int i = 0; i < list.size(); i++) {
            Optional<class_2487> cOpt = list.method_10602(i);

            if (cOpt.isEmpty()) {
                continue;
            }

            class_2487 c = cOpt.get();

            Optional<String> idOpt = c.method_10558("id");
            Optional<Integer> lvlOpt = c.method_10550("lvl");

            if (idOpt.isEmpty()) {
                continue;
            }

            String idStr = idOpt.get();
            int lvl = lvlOpt.orElse(0);

            class_2960 id = class_2960.method_12829(idStr);
            if (id != null && lvl > 0) {
                d.levels.put(id, lvl);
            }
        }
        return d;
    }

}
