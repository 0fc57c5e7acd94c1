/*
 * Lets a hoe-type item with the oasis enchantment hydrate farmland: a server-side click on
 * farmland records each farmland cell of the grid square in the world's OasisStore and sets its
 * moisture to 7. The square comes from GridEffectHandler.forEach, so without grid only the clicked
 * cell is touched. GridEffectHandler calls hasOasis and tryApplyOasisOn to hydrate cells it has
 * just tilled. Extra tool wear is three points per counted new cell, skipped in creative mode.
 */
package com.galtarel.enchant;

import com.galtarel.oasis.OasisStore;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

public final class OasisEffectHandler {
    private OasisEffectHandler() {}

    /**
     * Resolved in the world's enchantment registry on each use; if the entry is missing, hasOasis
     * returns false.
     */
    private static final class_5321<class_1887> OASIS_KEY =
            class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("farmerenchants", "oasis"));

    public static void register() {
        UseBlockCallback.EVENT.register(OasisEffectHandler::onUseBlock);
    }

    private static class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        // Client side, off hand, a non-hoe tool, a tool without oasis, or a click on anything but
        // farmland all pass, leaving the event to other listeners.
        if (world.method_8608()) return class_1269.field_5811;
        if (hand != class_1268.field_5808) return class_1269.field_5811;

        class_1799 tool = player.method_6047();
        if (!(tool.method_7909() instanceof class_1794)) return class_1269.field_5811;

        // Oasis must be present for anything here
        if (!hasOasis(world, tool)) return class_1269.field_5811;

        class_2338 clickedPos = hit.method_17777();
        class_2680 clickedState = world.method_8320(clickedPos);
        if (!clickedState.method_27852(class_2246.field_10362)) return class_1269.field_5811;

        // If the player is about to plant on empty farmland that already has Oasis, pass so planting can proceed.
        class_1799 off = player.method_6079();
        boolean seeds = isPlantableSeed(off.method_7960() ? null : off.method_7909());
        boolean airAbove = world.method_8320(clickedPos.method_10084()).method_26215();
        if (seeds && airAbove) {
            // Only the clicked cell is checked: if it is not in the store yet, the click goes on
            // to hydrate the square instead of passing.
            OasisStore store = OasisStore.get((class_3218) world);
            if (store.contains(clickedPos)) {
                return class_1269.field_5811;
            }
        }

        // Apply Oasis to the whole Grid area
        boolean[] changed = new boolean[]{false};
        GridEffectHandler.forEach(world, clickedPos, tool, gridPos -> {
            class_2680 s = world.method_8320(gridPos);
            if (!s.method_27852(class_2246.field_10362)) return;
            OasisStore store = OasisStore.get((class_3218) world);
            store.add(gridPos);
            // Moisture 7 is the top of the clamped range, and the block is only rewritten when its
            // value differs.
            setMoisture(world, gridPos, s, 7);
            changed[0] = true;
        });

        if (!changed[0]) return class_1269.field_5811;

        // Apply durability for newly added blocks (3 each)
        if (!player.method_31549().field_7477 && tool.method_7963()) {
            // The count from drainLastAdded sets the wear at 3 per unit, and in creative mode or
            // with an undamageable tool the call is not made.
            int newly = OasisStore.get((class_3218) world).drainLastAdded();
            if (newly > 0) tool.method_7970(3 * newly, player, class_1304.field_6173);
        }
        return class_1269.field_5812;
    }

    /**
     * Any oasis level above 0 counts, and unlike getGridLevel no config switch is checked.
     */
    public static boolean hasOasis(class_1937 world, class_1799 tool) {
        class_2378<class_1887> enchReg = world.method_30349().method_30530(class_7924.field_41265);
        class_6880<class_1887> oasis = enchReg.method_46746(OASIS_KEY).orElse(null);
        if (oasis == null) return false;
        class_9304 comp = tool.method_58695(class_9334.field_49633, class_9304.field_49385);
        return comp.method_57536(oasis) > 0;
    }

    /**
     * States without the moisture property are skipped. The value is clamped to 0..7, and the
     * block is written with flag 3 only when the moisture differs.
     */
    private static void setMoisture(class_1937 world, class_2338 pos, class_2680 current, int value) {
        class_2758 moisture = class_2344.field_11009;
        if (!current.method_28498(moisture)) return;
        int v = Math.max(0, Math.min(7, value));
        if (current.method_11654(moisture) != v) {
            world.method_8652(pos, current.method_11657(moisture, v), 3);
        }
    }

    // === Exposed to GridEffectHandler: applies Oasis and returns 1 if the block was newly added ===
    public static int tryApplyOasisOn(class_1937 world, class_2338 pos) {
        // Worlds that are not server worlds return 0 without touching the store.
        if (!(world instanceof class_3218 sw)) return 0;
        class_2680 s = world.method_8320(pos);
        if (!s.method_27852(class_2246.field_10362)) return 0;

        OasisStore store = OasisStore.get(sw);
        boolean already = store.contains(pos);
        // The cell is added and moisture set to 7 whether or not it was stored; only the return
        // value tells the cases apart, and GridEffectHandler multiplies it by 3 for wear.
        store.add(pos);
        setMoisture(world, pos, s, 7);
        return already ? 0 : 1; // count 1 if newly added
    }

    /**
     * Must stay the same list as GridEffectHandler.isPlantableSeed, which decides whether planting
     * happens when this handler passes.
     */
    private static boolean isPlantableSeed(class_1792 item) {
        if (item == null) return false;
        return item == class_1802.field_8317
                || item == class_1802.field_8309
                || item == class_1802.field_8179
                || item == class_1802.field_8567
                || item == class_1802.field_42711
                || item == class_1802.field_43195;
    }
}
