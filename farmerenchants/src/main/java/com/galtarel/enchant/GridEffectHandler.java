/*
 * Gives a hoe-type item that carries the grid enchantment an area right-click on the server.
 * Clicking a tillable base block tills a square around it, and clicking farmland with a recognised
 * seed in the off hand plants that square. getGridLevel and radiusFromLevel turn the enchantment
 * level into the square's half-width, and forEach walks the same square for this class and for
 * OasisEffectHandler. After tilling, each tilled cell can be handed to OasisEffectHandler for
 * hydration, and then the square is planted from the off-hand stack, so planting finds the
 * farmland made moments earlier.
 */
package com.galtarel.enchant;

import com.galtarel.config.ConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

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
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2302;
import net.minecraft.class_2320;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

public final class GridEffectHandler {
    private GridEffectHandler() {}

    // --- Enchantment key ---
    private static final class_5321<class_1887> GRID_KEY =
            class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("farmerenchants", "grid"));

    // --- Tag refs for vegetation handling ---
    private static final class_6862<class_2248> TAG_REPLACEABLE_PLANTS =
            class_6862.method_40092(
                    class_7924.field_41254,
                    class_2960.method_60655("minecraft", "replaceable_plants")
            );
    private static final class_6862<class_2248> TAG_TALL_FLOWERS =
            class_6862.method_40092(
                    class_7924.field_41254,
                    class_2960.method_60655("minecraft", "tall_flowers")
            );

    public static void register() {
        // Shares the use-block event with OasisEffectHandler.register, and any result other than
        // PASS stops later listeners, so every early PASS here leaves the click to the other
        // handler and to normal item use.
        UseBlockCallback.EVENT.register(GridEffectHandler::onUseBlockTillOrPlant);
    }

    // =========================
    // Right-click handler
    // =========================
    private static class_1269 onUseBlockTillOrPlant(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        // Only the server edits blocks, and the off-hand event is dropped, so each click is
        // handled once.
        if (world.method_8608()) return class_1269.field_5811;
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        if (!ConfigManager.get().grid.enable) return class_1269.field_5811;

        class_1799 tool = player.method_6047();
        if (!(tool.method_7909() instanceof class_1794)) return class_1269.field_5811;

        int gridLevel = getGridLevel(world, tool);
        if (gridLevel <= 0) return class_1269.field_5811;

        class_1799 off = player.method_6079();
        // An empty off hand becomes null so isPlantableSeed returns false instead of testing the
        // empty stack's item.
        class_1792 seedItem = off.method_7960() ? null : off.method_7909();
        boolean plantableInOffhand = isPlantableSeed(seedItem);

        class_2338 clickPos = hit.method_17777();
        class_2680 clicked = world.method_8320(clickPos);

        boolean clickedFarmland = clicked.method_27852(class_2246.field_10362);
        boolean clickedTillBase = isTillBaseBlock(clicked);

        // Plant-only path on existing farmland
        if (clickedFarmland && plantableInOffhand) {
            // Atomic holders only let the lambda record a result; SUCCESS needs at least one
            // planted cell, otherwise PASS lets another handler act on the farmland.
            AtomicBoolean planted = new AtomicBoolean(false);
            forEach(world, clickPos, tool, pos -> {
                if (tryPlantOnFarmland(world, pos, player, off)) planted.set(true);
            });
            return planted.get() ? class_1269.field_5812 : class_1269.field_5811;
        }

        // Till + (optional) auto-plant path
        if (clickedTillBase) {
            AtomicBoolean didAny = new AtomicBoolean(false);
            AtomicInteger newlyOasis = new AtomicInteger(0);

            // The square is looped here instead of through forEach because tillOne must know which
            // cell was clicked; level 1 gives radius 1, a 3x3 of 9 cells, and level 2 or higher
            // gives a 5x5 of 25.
            int radius = radiusFromLevel(gridLevel);
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 pos = clickPos.method_10069(dx, 0, dz);
                    boolean isOrigin = (dx == 0 && dz == 0);

                    // tillOne has already charged one durability per success, so a fully tilled
                    // 3x3 costs 9.
                    if (tillOne(pos, world, player, tool, isOrigin)) {
                        didAny.set(true);

                        // Auto-apply Oasis after tilling each grid cell
                        if (ConfigManager.get().oasis.autoApplyOnTilling && OasisEffectHandler.hasOasis(world, tool)) {
                            // Adds 1 only for a cell new to the store; a coarse-dirt cell became
                            // plain dirt, not farmland, and adds 0.
                            newlyOasis.addAndGet(OasisEffectHandler.tryApplyOasisOn(world, pos));
                        }
                    }
                }
            }

            // Auto-plant seeds that are in the off-hand (Grid part)
            if (plantableInOffhand) {
                // Runs after the whole till loop so it sees the new farmland; planting stops once
                // the off-hand stack is used up, since tryPlantOnFarmland refuses an empty stack.
                forEach(world, clickPos, tool, pos -> {
                    if (tryPlantOnFarmland(world, pos, player, off)) didAny.set(true);
                });
            }

            // Additional durability for newly oasis-hydrated blocks
            if (newlyOasis.get() > 0 && !player.method_31549().field_7477 && tool.method_7963()) {
                // Three extra wear per new oasis cell: nine new cells on a 3x3 add 27 on top of
                // the 9 from tilling.
                tool.method_7970(3 * newlyOasis.get(), player, class_1304.field_6173);
            }

            return didAny.get() ? class_1269.field_5812 : class_1269.field_5811;
        }

        return class_1269.field_5811;
    }

    /**
     * The four block types tillOne converts: one of them is turned into dirt, the other three into
     * farmland.
     */
    private static boolean isTillBaseBlock(class_2680 state) {
        return state.method_27852(class_2246.field_10566)
                || state.method_27852(class_2246.field_10219)
                || state.method_27852(class_2246.field_10194)
                || state.method_27852(class_2246.field_10253);
    }

    // =========================
    // Utilities
    // =========================
    public static int getGridLevel(class_1937 world, class_1799 tool) {
        // Returns 0 when grid is switched off in config or the enchantment is missing from the
        // registry; otherwise reads the level from the tool's enchantment component, whose empty
        // default yields 0.
        if (!ConfigManager.get().grid.enable) return 0;
        class_2378<class_1887> enchReg = world.method_30349().method_30530(class_7924.field_41265);
        class_6880<class_1887> grid = enchReg.method_46746(GRID_KEY).orElse(null);
        if (grid == null) return 0;

        class_9304 comp = tool.method_58695(class_9334.field_49633, class_9304.field_49385);
        return comp.method_57536(grid);
    }

    public static int radiusFromLevel(int level) {
        // Levels above 2 are capped, so level 3 still covers a 5x5.
        if (level <= 0) return 0;
        if (level == 1) return 1; // 3x3
        return 2;                 // 5x5
    }

    public static void forEach(class_1937 world, class_2338 center, class_1799 tool, Consumer<class_2338> action) {
        // The level is recomputed from the tool on each call, so with grid disabled or absent only
        // center is visited; otherwise cells run in x from -r to r, then z, all at center's
        // height.
        int r = radiusFromLevel(getGridLevel(world, tool));
        if (r == 0) {
            action.accept(center);
            return;
        }
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                action.accept(center.method_10069(dx, 0, dz));
            }
        }
    }

    /**
     * Returns true only when the block changed; farmland is left alone and reported false, so it
     * gets no further wear or oasis count.
     */
    private static boolean tillOne(class_2338 pos, class_1937 world, class_1657 player, class_1799 tool, boolean isOrigin) {
        class_2680 state = world.method_8320(pos);
        if (state.method_27852(class_2246.field_10362)) return false;

        // Only the clicked cell may be tilled under a solid block; soft vegetation above is broken
        class_2338 abovePos = pos.method_10084();
        class_2680 above = world.method_8320(abovePos);

        if (!isOrigin && !above.method_26215() && !isSoftVegetation(above)) return false;

        // Soft vegetation is broken with drops, credited to the player, so the cell has air above
        // for planting.
        if (!above.method_26215() && isSoftVegetation(above) && !world.method_8608()) {
            world.method_8651(abovePos, true, player);
        }

        // Coarse dirt only steps to dirt, so a second click is needed before it becomes farmland.
        if (state.method_27852(class_2246.field_10253)) {
            world.method_8652(pos, class_2246.field_10566.method_9564(), 11);
            playTillFeedback(world, pos, player, tool);
            return true;
        } else if (state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566) || state.method_27852(class_2246.field_10194)) {
            world.method_8652(pos, class_2246.field_10362.method_9564(), 11);
            playTillFeedback(world, pos, player, tool);
            return true;
        }
        return false;
    }

    /**
     * Needs a non-empty stack, farmland at the position and air directly above; with 3 seeds over
     * a 3x3 of farmland, three cells are planted and the rest stop at the empty-stack check.
     */
    private static boolean tryPlantOnFarmland(class_1937 world, class_2338 farmlandPos, class_1657 player, class_1799 offhand) {
        if (offhand.method_7960()) return false;
        if (!world.method_8320(farmlandPos).method_27852(class_2246.field_10362)) return false;

        class_2338 plantPos = farmlandPos.method_10084();
        if (!world.method_8320(plantPos).method_26215()) return false;

        class_2680 plant = plantStateFor(offhand.method_7909());
        // null for any item plantStateFor doesn't map, which also refuses the cell.
        if (plant == null) return false;

        world.method_8652(plantPos, plant, 11);
        // A null player plays the sound to everyone nearby, including the one who clicked.
        world.method_8396(null, plantPos, class_3417.field_17611, class_3419.field_15245, 1.0f, 1.0f);
        if (!player.method_31549().field_7477) {
            // Creative mode plants without consuming the item.
            offhand.method_7934(1);
        }
        return true;
    }

    /**
     * Must list the same six items that plantStateFor maps and that the copy in OasisEffectHandler
     * lists, or a seed would pass here and be refused later.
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

    private static class_2680 plantStateFor(class_1792 item) {
        if (item == class_1802.field_8317) return age0(class_2246.field_10293);
        if (item == class_1802.field_8309) return age0(class_2246.field_10341);
        if (item == class_1802.field_8179) return age0(class_2246.field_10609);
        if (item == class_1802.field_8567) return age0(class_2246.field_10247);
        if (item == class_1802.field_42711) return age0(class_2246.field_42749);
        if (item == class_1802.field_43195) return age0(class_2246.field_43228);
        return null;
    }

    private static class_2680 age0(class_2248 block) {
        // Crop blocks get an explicit age 0; other blocks use their default state.
        if (block instanceof class_2302 c) return c.method_9828(0);
        return block.method_9564();
    }

    private static void playTillFeedback(class_1937 world, class_2338 pos, class_1657 player, class_1799 tool) {
        world.method_8396(null, pos, class_3417.field_14846, class_3419.field_15245, 1.0f, 1.0f);
        // One wear per tilled cell, skipped in creative mode or for a tool that cannot take
        // damage.
        if (!player.method_31549().field_7477 && tool.method_7963()) {
            tool.method_7970(1, player, class_1304.field_6173);
        }
    }

    private static boolean isSoftVegetation(class_2680 s) {
        // Soft means one of two plant block types, one of three tags, or one specific block;
        // anything else above a non-origin cell stops tilling there.
        if (s.method_26204() instanceof class_2320) return true;
        if (s.method_26204() instanceof class_2261) return true;

        if (s.method_26164(class_3481.field_15480)) return true;
        if (s.method_26164(TAG_TALL_FLOWERS)) return true;
        if (s.method_26164(TAG_REPLACEABLE_PLANTS)) return true;

        if (s.method_27852(class_2246.field_10477)) return true;
        return false;
    }
}
