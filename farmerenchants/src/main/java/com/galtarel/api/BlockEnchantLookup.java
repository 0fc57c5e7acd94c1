/*
 * Reads the block-enchant levels stored for a position and turns the honey_overflow level into an
 * extra capacity of five per level.
 */
package com.galtarel.api;

import com.galtarel.blockenchants.BlockEnchantData;
import com.galtarel.blockenchants.BlockEnchantState;

import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

/**
 * Public API
 */

public final class BlockEnchantLookup {
    private static final String ENCHANT_PATH = "honey_overflow";

    private BlockEnchantLookup() {}


    /**
     * Returns 0 on worlds that are not class_3218, or when nothing is stored at the position.
     * Matching is by id path only, so any namespace counts, and the highest matching level wins. A
     * stored level of 7 is clamped to 5.
     */
    public static int getHoneyReserveLevel(class_1937 world, class_2338 pos) {
        if (!(world instanceof class_3218 sw)) return 0;

        var state = BlockEnchantState.get(sw);
        var data = state.get(pos);
        if (data == null || data.levels == null || data.levels.isEmpty()) return 0;


        int lvl = 0;
        for (var e : data.levels.entrySet()) {
            var id = e.getKey();
            var v = e.getValue();
            if (id != null && ENCHANT_PATH.equals(id.method_12832()) && v != null && v > lvl) {
                lvl = v;
            }
        }


        if (lvl < 0) lvl = 0;
        if (lvl > 5) lvl = 5;
        return lvl;
    }


    public static int getExtraCap(class_1937 world, class_2338 pos) {
        int lvl = getHoneyReserveLevel(world, pos);
        // The level is already limited to 0..5, so level 3 gives 15 and level 5 gives the 25
        // maximum.
        int cap = lvl * 5;
        if (cap > 25) cap = 25;
        return cap;
    }
}
