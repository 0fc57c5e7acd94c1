/*
 * Replants crops that a hoe harvests, either after a player breaks a mature crop on farmland or
 * when the player right-clicks one. register hooks afterBreak into the block-break AFTER event and
 * onUseBlock into the use-block callback. Each of them walks the spots GridEffectHandler.forEach
 * yields, breaks mature crops, pays one seed through consumeSeed, may multiply produce drops and
 * hands the drops to CollectorEffectHandler. It then puts the crop back at an age taken from the
 * Fertility level. The REPLANTING thread-local is set around breaks made here so that afterBreak
 * ignores them.
 */
package com.galtarel.enchant;

import com.galtarel.config.ConfigManager;

import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Autosow: when a mature crop block on farmland is broken by a player
 * using our hoe, re-plant that crop (and Grid-covered crops), using seed conservation rules.
 * Right-clicking mature crops with the hoe harvests and re-plants them as well.
 */
public final class AutosowEffectHandler {
    private AutosowEffectHandler(){}

    /**
     * Registry keys are built from a namespace and path and resolved against the world's
     * enchantment registry on each lookup, so an enchantment missing from that registry reads as
     * level 0 or false.
     */
    private static final class_5321<class_1887> AUTOSOW_KEY = class_5321.method_29179(
            net.minecraft.class_7924.field_41265,
            class_2960.method_60655("farmerenchants", "autosow")
    );

    private static final class_5321<class_1887> FORTUNE_KEY = class_5321.method_29179(
            net.minecraft.class_7924.field_41265,
            class_2960.method_60655("minecraft", "fortune")
    );
    private static final class_5321<class_1887> FERTILITY_KEY = class_5321.method_29179(
        net.minecraft.class_7924.field_41265,
        class_2960.method_60655("farmerenchants", "fertility")
    );

    /**
     * Marks item entities whose stacks were already multiplied, so a later multiplier pass over
     * the same area does not multiply them again.
     */
    private static final String FORTUNE_APPLIED_TAG = "fe_fortune_applied";

    /**
     * Returns 0 when the Fertility enchantment is not registered. Otherwise it reads the level
     * from the tool's enchantment component, with an empty component as the default.
     */
    private static int getFertilityLevel(class_1937 world, class_1799 tool){
        var enchReg = world.method_30349().method_30530(net.minecraft.class_7924.field_41265);
        var fertility = enchReg.method_46746(FERTILITY_KEY).orElse(null);
        if (fertility == null) return 0;
        var comp = tool.method_58695(class_9334.field_49633, class_9304.field_49385);
        return comp.method_57536(fertility);
    }

    private static final Int2LongOpenHashMap FE_SEEN = new Int2LongOpenHashMap();
    /**
     * Per-thread flag that is true only while this handler breaks blocks itself. afterBreak
     * returns early while it is set.
     */
    private static final ThreadLocal<Boolean> REPLANTING = ThreadLocal.withInitial(() -> false);

    public static void register(){
        PlayerBlockBreakEvents.AFTER.register(AutosowEffectHandler::afterBreak);
    UseBlockCallback.EVENT.register(AutosowEffectHandler::onUseBlock);
    }

    /**
     * The player's own break has already removed the centre block. The grid work is queued on the
     * server executor, so it runs after this event returns, when drops from the centre break may
     * already exist for consumeSeed and the multiplier to find.
     */
    private static void afterBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, @Nullable class_2586 be){
        if (world.method_8608()) return; // server-only
        if (!ConfigManager.get().autosow.enable) return;
        if (REPLANTING.get()) return; // avoid recursion while replanting

        // Must be holding our hoe with Autosow enchanted
        if (!isHoeWithAutosow(player, world)) return;

        if (!(state.method_26204() instanceof class_2302 crop)) return;
        if (!crop.method_9825(state)) return; // only fully grown
        if (!world.method_8320(pos.method_10074()).method_27852(class_2246.field_10362)) return; // must be on farmland

        var seedItem = resolveSeedItem(state);
        if (seedItem == null) return; // supported crops only

        // Multi-block replant over the Grid area; the center was already broken
        final class_1799 toolSnapshot = player.method_6047().method_7972();
        world.method_8503().execute(() -> GridEffectHandler.forEach(world, pos, toolSnapshot, gridPos -> {
            // The center block is already gone, so use the state it had when broken
            var posState = gridPos.equals(pos) ? state : world.method_8320(gridPos);
            boolean isCenter = gridPos.equals(pos);
            if (!(posState.method_26204() instanceof class_2302 cropAtPos)) return;
            if (!world.method_8320(gridPos.method_10074()).method_27852(class_2246.field_10362)) return;

            // Spots other than the centre are still standing, so they must be mature and are
            // broken here with drops. The flag keeps that break from re-entering afterBreak.
            if (!isCenter) {
                if (!cropAtPos.method_9825(posState)) return; // only fully grown for non-center extents
                REPLANTING.set(true);
                try {
                    world.method_8651(gridPos, true, player);
                } finally {
                    REPLANTING.set(false);
                }
            }

            var seedAtPos = resolveSeedItem(posState);
            if (seedAtPos == null) return;
            boolean invOnlyAtPos = ConfigManager.get().autosow.requireSeeds;
            // When no seed can be paid the method returns before the state is set, so the spot is
            // left empty. At the centre, or at a spot just broken above, that means bare farmland.
            if (!consumeSeed(world, gridPos, seedAtPos, player, invOnlyAtPos)) return;

            // Fortune multiplier to fresh drops near this column
            if (ConfigManager.get().autosow.enableFortuneMultiplier) {
                applyFortuneMultiplier(world, gridPos, posState, toolSnapshot);
            }

            // Collector: after drops settle, move fresh items into player inventory
            if (ConfigManager.get().collector.enable) {
                CollectorEffectHandler.scheduleCollect(world, gridPos, player);
            }

            int replAgeAtPos = 0;
            if (ConfigManager.get().fertility.enable) {
                int fert = getFertilityLevel(world, toolSnapshot);
                // The age is clamped below the last age, so replanting never yields a ripe crop.
                // For example, Fertility 5 with method_9827() = 7 gives min(5, 6) = 5. Fertility
                // 10 gives 6.
                replAgeAtPos = Math.max(0, Math.min(fert, cropAtPos.method_9827() - 1));
            }
            world.method_8652(gridPos, cropAtPos.method_9828(replAgeAtPos), 3);
        }));
    }

    /**
     * Right-click harvest, main hand only, with a hoe. The gate passes when the hoe has Autosow or
     * a Grid level, but every spot returns early without Autosow. A Grid-only hoe therefore
     * changes nothing and gets field_5811.
     */
    private static class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit){
        if (world.method_8608()) return class_1269.field_5811;
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        net.minecraft.class_1799 tool = player.method_6047();
        if (!(tool.method_7909() instanceof class_1794)) {
            return class_1269.field_5811;
        }
        boolean hasAutosow = isHoeWithAutosow(player, world);
        int gridLevel = com.galtarel.enchant.GridEffectHandler.getGridLevel(world, tool);
        if (!hasAutosow && gridLevel <= 0) {
            return class_1269.field_5811;
        }

        // A one-element array lets the lambda record a harvest, because captured locals must be
        // effectively final.
        boolean[] didAnything = new boolean[]{false};
        com.galtarel.enchant.GridEffectHandler.forEach(world, hit.method_17777(), tool, pos -> {
            var state = world.method_8320(pos);
            // A hoe that broke on an earlier spot harvests nothing more.
            if (!hasAutosow || tool.method_7960()) {
                return;
            }
            if (!(state.method_26204() instanceof class_2302 crop)) {
                return;
            }
            if (!crop.method_9825(state)) {
                return;
            }
            if (!world.method_8320(pos.method_10074()).method_27852(class_2246.field_10362)) {
                return;
            }
            var seedItem = resolveSeedItem(state);
            if (seedItem == null) {
                return;
            }
            try {
                REPLANTING.set(true);
                // The crop is broken with drops before the seed is taken, so consumeSeed can pay
                // from those fresh drops. If no seed is found, the spot stays broken, the tool is
                // not damaged and didAnything stays false.
                world.method_8651(pos, true, player);
                boolean invOnly = ConfigManager.get().autosow.requireSeeds;
                if (!consumeSeed(world, pos, seedItem, player, invOnly)) {
                    return;
                }
                if (ConfigManager.get().autosow.enableFortuneMultiplier) {
                    applyFortuneMultiplier(world, pos, state, tool);
                }
            // Collector: collect the drops right away
            if (ConfigManager.get().collector.enable) {
                CollectorEffectHandler.collectNow(world, pos, player);
            }
            int replAge = 0;
            if (ConfigManager.get().fertility.enable) {
                int fertLevel = getFertilityLevel(world, tool);
                replAge = Math.max(0, Math.min(fertLevel, crop.method_9827() - 1));
            }
            world.method_8652(pos, crop.method_9828(replAge), 3);
                // Durability is charged once for each replanted spot, except in creative mode or
                // when the stack cannot take damage.
                if (!player.method_31549().field_7477 && tool.method_7963()) {
                    tool.method_7970(1, player, net.minecraft.class_1304.field_6173);
                }
                didAnything[0] = true;
            } finally {
                REPLANTING.set(false);
            }
        });

        // field_5812 is returned only if at least one spot was replanted. Otherwise field_5811 is
        // returned.
        return didAnything[0] ? class_1269.field_5812 : class_1269.field_5811;
    }

    /**
     * True only for a hoe in the main hand whose enchantment component holds Autosow at level 1 or
     * more.
     */
    private static boolean isHoeWithAutosow(class_1657 player, class_1937 world){
        net.minecraft.class_1799 tool = player.method_6047();
        if (!(tool.method_7909() instanceof class_1794)) return false;
        var enchReg = world.method_30349().method_30530(net.minecraft.class_7924.field_41265);
        var autosow = enchReg.method_46746(AUTOSOW_KEY).orElse(null);
        if (autosow == null) return false;
        var comp = tool.method_58695(class_9334.field_49633, class_9304.field_49385);
        return comp.method_57536(autosow) > 0;
    }

    /**
     * Creative players replant for free. With requireSeeds, only the inventory pays. Otherwise a
     * matching dropped item next to the spot pays first, and then the inventory.
     */
    private static boolean consumeSeed(class_1937 world, class_2338 pos, class_1792 seedItem, class_1657 player, boolean invOnly){
        if (player.method_31549().field_7477) return true; // creative
        if (invOnly) {
            return consumeOneFromInventory(player, seedItem);
        }
        // prefer fresh drops, then inventory
        if (takeOneFromFreshDrops(world, pos, seedItem)) return true;
        return consumeOneFromInventory(player, seedItem);
    }

    /**
     * The box is the block grown by 1.25 on every side. The first entity with age 40 or less that
     * holds the seed item gives up one item. It is discarded when that empties it, otherwise its
     * stack is set again.
     */
    private static boolean takeOneFromFreshDrops(class_1937 world, class_2338 pos, class_1792 item){
        var box = new net.minecraft.class_238(pos).method_1014(1.25);
        for (net.minecraft.class_1542 ent : world.method_18467(net.minecraft.class_1542.class, box)){
            if (ent.method_6985() > 40) continue; // only drops spawned within ~2 seconds
            net.minecraft.class_1799 stack = ent.method_6983();
            if (!stack.method_31574(item)) continue;
            stack.method_7934(1);
            if (stack.method_7960()){
                ent.method_31472();
            } else {
                ent.method_6979(stack);
            }
            return true;
        }
        return false;
    }

    /**
     * Fortune 1 picks a factor of 1–2, Fortune 2 picks 1–3, and Fortune 3 or higher picks 2–3,
     * each through a random offset bounded by max − min + 1. A factor of 1 leaves the drops
     * unchanged. Only produce items in entities at most 12 ticks old within 0.75 of the block are
     * scaled.
     */
    private static void applyFortuneMultiplier(class_1937 world, class_2338 pos, net.minecraft.class_2680 state, net.minecraft.class_1799 tool){
        int fortune = getFortuneLevel(world, tool);
        if (fortune <= 0) return;
        int min,max;
        if (fortune == 1){ min=1; max=2; } else if (fortune==2){ min=1; max=3; } else { min=2; max=3; }
        int factor = min + world.method_8409().method_43048(max - min + 1);
        if (factor <= 1) return;
        var produce = resolveProduceItem(state);
        if (produce == null) return;
        var box = new net.minecraft.class_238(pos).method_1014(0.75);
        final int FRESH_TICKS = 12; // ~0.6s
        for (net.minecraft.class_1542 ent : world.method_18467(net.minecraft.class_1542.class, box)){
            if (ent.method_6985() > FRESH_TICKS) continue; // older
            if (ent.method_5752().contains(FORTUNE_APPLIED_TAG)) continue; // already multiplied
            net.minecraft.class_1799 stack = ent.method_6983();
            if (!stack.method_31574(produce)) continue;
            // Overflow past the stack limit spawns extra tagged entities at the same spot. For
            // example, 40 items ×3 = 120 with a limit of 64 keeps 64 in this entity and spawns one
            // more with 56.
            int total = stack.method_7947() * factor;
            int maxStack = stack.method_7914();
            stack.method_7939(Math.min(maxStack, total));
            ent.method_6979(stack);
            ent.method_5780(FORTUNE_APPLIED_TAG);
            int left = total - stack.method_7947();
            while (left > 0){
                int take = Math.min(maxStack, left);
                net.minecraft.class_1542 more = new net.minecraft.class_1542(world, ent.method_23317(), ent.method_23318(), ent.method_23321(), new net.minecraft.class_1799(produce, take));
                more.method_5780(FORTUNE_APPLIED_TAG);
                world.method_8649(more);
                left -= take;
            }
        }
    }

    private static int getFortuneLevel(class_1937 world, net.minecraft.class_1799 tool){
        var enchReg = world.method_30349().method_30530(net.minecraft.class_7924.field_41265);
        var fortune = enchReg.method_46746(FORTUNE_KEY).orElse(null);
        if (fortune == null) return 0;
        var comp = tool.method_58695(class_9334.field_49633, class_9304.field_49385);
        return comp.method_57536(fortune);
    }

    /**
     * Six crop blocks are mapped to the item spent to replant them. Any other crop gives null, and
     * both handlers then skip it.
     */
    private static @Nullable net.minecraft.class_1792 resolveSeedItem(class_2680 state){
        var b = state.method_26204();
        if (b == class_2246.field_10293) return class_1802.field_8317;
        if (b == class_2246.field_10341) return class_1802.field_8309;
        if (b == class_2246.field_10609) return class_1802.field_8179;
        if (b == class_2246.field_10247) return class_1802.field_8567;
    if (b == class_2246.field_42749) return class_1802.field_42711;
    if (b == class_2246.field_43228) return class_1802.field_43195;
        return null;
    }

    /**
     * Only four crop blocks are mapped. For the others, applyFortuneMultiplier returns without
     * changing any drops.
     */
    private static @Nullable net.minecraft.class_1792 resolveProduceItem(class_2680 state){
        var b = state.method_26204();
        if (b == class_2246.field_10293) return class_1802.field_8861;
        if (b == class_2246.field_10341) return class_1802.field_8186;
        if (b == class_2246.field_10609) return class_1802.field_8179;
        if (b == class_2246.field_10247) return class_1802.field_8567;
        return null; // other crops are not multiplied
    }

    /**
     * Slots are scanned in index order and one item is taken from the first matching slot. A slot
     * emptied this way is set to the empty stack constant.
     */
    private static boolean consumeOneFromInventory(class_1657 player, net.minecraft.class_1792 item){
        net.minecraft.class_1661 inv = player.method_31548();
        for (int i=0;i<inv.method_5439();i++){
            var stack = inv.method_5438(i);
            if (stack.method_7960()) continue;
            if (stack.method_31574(item)){
                stack.method_7934(1);
                if (stack.method_7960()) inv.method_5447(i, net.minecraft.class_1799.field_8037);
                return true;
            }
        }
        return false;
    }
}
