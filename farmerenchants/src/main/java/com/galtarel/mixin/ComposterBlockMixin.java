/*
 * Hooks two composter methods. On each emptying, the cash-out hook raises a use counter kept per
 * composter position and clamped at the largest configured threshold. The first time the count
 * reaches a threshold, it records a fortune, bio-boost or magic-pot level in the block enchant
 * store and plays a sound. It then pays out extra items by the stored fortune level, into a hopper
 * directly below when there is one, and may add an enchanted book when magic pot is recorded. The
 * fill hook replaces the vanilla add-item step so that a recorded bio-boost doubles the chance of
 * raising the fill level.
 */
package com.galtarel.mixin;

import com.galtarel.blockenchants.BlockEnchantData;
import com.galtarel.blockenchants.BlockEnchantState;
import com.galtarel.composter.ComposterUsageState;
import com.galtarel.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2614;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3962;
import net.minecraft.class_5712;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Fortune + Magic Pot drops on each emptying; first crossing of each threshold enchants the block (fortune / bio-boost / magic-pot). */
@Mixin(class_3962.class)
public abstract class ComposterBlockMixin {

    // Per-world guard so a composter is only cashed out once per tick
    private static final Map<class_3218, Map<Long, Long>> LAST_TICK = new WeakHashMap<>();

    /**
     * Keys in the block's enchant level map. The threshold logic writes these three, and they are
     * read back to decide payouts and the doubled fill chance.
     */
    private static final class_2960 ID_FORTUNE    = class_2960.method_60655("minecraft", "fortune");
    private static final class_2960 ID_BIO_BOOST  = class_2960.method_60655("farmerenchants", "bio_boost");
    private static final class_2960 ID_MAGIC_POT  = class_2960.method_60655("farmerenchants", "magic_pot");

    // Custom enchant ids to roll in pot
    private static final class_2960 ID_AUTOSOW     = class_2960.method_60655("farmerenchants", "autosow");
    private static final class_2960 ID_BIG_HOUSE   = class_2960.method_60655("farmerenchants", "big_house");
    private static final class_2960 ID_COLLECTOR   = class_2960.method_60655("farmerenchants", "collector");
    private static final class_2960 ID_FERTILITY   = class_2960.method_60655("farmerenchants", "fertility");
    private static final class_2960 ID_GRID        = class_2960.method_60655("farmerenchants", "grid");
    private static final class_2960 ID_HONEY_OVERFLOW = class_2960.method_60655("farmerenchants", "honey_overflow");
    private static final class_2960 ID_OASIS       = class_2960.method_60655("farmerenchants", "oasis");

    /**
     * Runs at the head of the emptying method and never cancels it, so the original method still
     * runs after this logic.
     */
    @Inject(method = "method_17759(Lnet/minecraft/class_1297;Lnet/minecraft/class_2680;Lnet/minecraft/class_1936;Lnet/minecraft/class_2338;)Lnet/minecraft/class_2680;", at = @At("HEAD"))
    private static void fe$cashoutLogic(class_1297 user, class_2680 state, class_1936 worldAccess, class_2338 pos, CallbackInfoReturnable<class_2680> cir) {
        // Counters and stores are only reached through a server world. On any other world access
        // the hook does nothing.
        if (!(worldAccess instanceof class_3218 serverWorld)) return;

        // Stores the world tick for each packed position. A second call for the same composter in
        // the same tick returns at the check below, so one emptying is counted and paid only once.
        long tick = serverWorld.method_75260();
        long key  = pos.method_10063();
        var worldMap = LAST_TICK.computeIfAbsent(serverWorld, w -> new HashMap<>());
        Long last = worldMap.get(key);
        if (last != null && last == tick) return;
        worldMap.put(key, tick);

        var cfg = ConfigManager.get().composter;
        int tFortune1 = cfg.fortune_1;
        int tBio      = cfg.bio_boost;
        int tFortune2 = cfg.fortune_2;
        int tMagicPot = cfg.magic_pot;
        int tFortune3 = cfg.fortune_3;
        // The counter is clamped at the largest threshold. Once it reaches that cap, next equals
        // current, nothing is saved, and no crossing flag can become true again. Example:
        // thresholds 50, 100, 150, 200 and 250 give a cap of 250.
        int maxCap = Math.max(Math.max(tFortune1, Math.max(tBio, tFortune2)), Math.max(tMagicPot, tFortune3));
        if (maxCap <= 0) maxCap = 250; // fallback if all misconfigured
        var usage = ComposterUsageState.get(serverWorld);
        int current = usage.get(pos);
        // Example: current 249 with a cap of 250 gives next 250, which is saved. Current 250 stays
        // at 250 and the set is skipped.
        int next = Math.min(current + 1, maxCap);
        if (next != current) usage.set(pos, next);

        // Detect threshold crossings this usage
        boolean reachedFortune1 = tFortune1 > 0 && current < tFortune1 && next >= tFortune1;
        // A flag is true only on the single use that moves the counter from below a positive
        // threshold to at or above it.
        boolean reachedBioBoost = tBio      > 0 && current < tBio      && next >= tBio;
        boolean reachedFortune2 = tFortune2 > 0 && current < tFortune2 && next >= tFortune2;
        boolean reachedMagicPot = tMagicPot > 0 && current < tMagicPot && next >= tMagicPot;
        boolean reachedFortune3 = tFortune3 > 0 && current < tFortune3 && next >= tFortune3;

        // Apply enchants to the block based on thresholds
        var beState = BlockEnchantState.get(serverWorld);
        var data = beState.get(pos);
        // A position with no stored data gets a fresh object. It is only saved through set when a
        // level is added below.
        if (data == null) data = new BlockEnchantData();
        boolean changed = false;

    // Fortune level: choose highest reached and never decrease
    int currentFortune = data.levels.getOrDefault(ID_FORTUNE, 0);
        // Picks the highest tier whose positive threshold the new count has reached, checking tier
        // 3 first. Example: fortune_1 50, fortune_2 150 and a count of 150 give 2. The stored
        // level is only ever raised, so a later config change that raises thresholds cannot remove
        // a level already stored.
        int targetFortune = 0;
        if (tFortune3 > 0 && next >= tFortune3) targetFortune = 3;
        else if (tFortune2 > 0 && next >= tFortune2) targetFortune = 2;
        else if (tFortune1 > 0 && next >= tFortune1) targetFortune = 1;
        if (targetFortune > 0 && currentFortune < targetFortune) {
            data.levels.put(ID_FORTUNE, targetFortune);
            currentFortune = targetFortune;
            changed = true;
        }

        // Bio boost
        if (tBio > 0 && next >= tBio) {
            // Bio boost and magic pot act as on/off levels. Each is set to 1 once the count is at
            // or past its threshold, and left alone when it is already positive.
            int bioLvl = data.levels.getOrDefault(ID_BIO_BOOST, 0);
            if (bioLvl <= 0) { data.levels.put(ID_BIO_BOOST, 1); changed = true; }
        }

        // Magic pot
        if (tMagicPot > 0 && next >= tMagicPot) {
            int mpLvl = data.levels.getOrDefault(ID_MAGIC_POT, 0);
            if (mpLvl <= 0) { data.levels.put(ID_MAGIC_POT, 1); changed = true; }
        }

        // Saved only when a level was added, so unchanged data is not written back.
        if (changed) beState.set(pos, data);

        // The sound follows the crossing flags, not the changed flag, so it plays once each time
        // the counter first reaches a threshold.
        if (reachedFortune1 || reachedBioBoost || reachedFortune2 || reachedMagicPot || reachedFortune3) {
            serverWorld.method_8396(
                null,
                pos,
                class_3417.field_14709,
                class_3419.field_15245,
                1.0F,
                1.0F
            );
        }

        // Read after the update above, so the magic pot payout can start on the same use that
        // reaches its threshold.
        boolean hasMagicPot = data.levels.getOrDefault(ID_MAGIC_POT, 0) > 0;

        // 1. Standard Fortune
        int lvl = Math.min(currentFortune, 3);
        if (lvl > 0) {
            // Extra count is total minus 1, with total drawn evenly from min to max. Level 1 gives
            // 0 to 1 extra, level 2 gives 0 to 2, and level 3 gives 1 to 3. Example: at level 3 a
            // draw of 2 from nextInt(3) gives a total of 4 and 3 extra items.
            int min = 1, max = 2;
            switch (lvl) {
                case 1 -> { min = 1; max = 2; }
                case 2 -> { min = 1; max = 3; }
                default -> { min = 2; max = 4; }
            }
            int total = min + serverWorld.field_9229.method_43048(max - min + 1);
            int extra = total - 1;
            if (extra > 0) {
                class_1799 extraStack = new class_1799(class_1802.field_8324, extra);
                class_2338 below = pos.method_10074();
                // With a hopper block and hopper block entity directly below, the extras and any
                // magic pot book go into it. Anything that does not fit drops at the hopper's
                // position.
                if (serverWorld.method_8320(below).method_27852(class_2246.field_10312)) {
                    var be = serverWorld.method_8321(below);
                    if (be instanceof class_2614 hopper) {
                        class_1799 remaining = insertIntoInventory(hopper, extraStack);
                        if (!remaining.method_7960()) class_2248.method_9577(serverWorld, below, remaining);
                        if (hasMagicPot) {
                            class_1799 book = rollMagicPotBook(serverWorld);
                            if (!book.method_7960()) {
                                book = insertIntoInventory(hopper, book);
                                if (!book.method_7960()) class_2248.method_9577(serverWorld, below, book);
                            }
                        }
                        // Returning here skips the world-drop fallback and the magic pot section
                        // below, so the book is not rolled a second time on this use.
                        return; // stop here
                    }
                }
                // Fallback: drop in world
                class_2248.method_9577(serverWorld, pos, extraStack);
            }
        }

        // 2. Magic Pot
        if (hasMagicPot) {
            // Also runs when fortune gave zero extra even with a hopper below. In that case the
            // book drops at the composter instead of entering the hopper.
            class_1799 book = rollMagicPotBook(serverWorld);
            if (!book.method_7960()) class_2248.method_9577(serverWorld, pos, book);
        }
    }

    /**
     * Double the level increase chance of the Composter if Bio-Boost is active.
     */
    @Inject(method = "method_17756(Lnet/minecraft/class_1297;Lnet/minecraft/class_2680;Lnet/minecraft/class_1936;Lnet/minecraft/class_2338;Lnet/minecraft/class_1799;)Lnet/minecraft/class_2680;", at = @At("HEAD"), cancellable = true)
    private static void fe$bioBoostDoubleChance(
        @Nullable class_1297 user, class_2680 state, class_1936 world, class_2338 pos, class_1799 stack, CallbackInfoReturnable<class_2680> cir
    ) {
        // Every path of this hook sets a return value, which replaces the whole original method.
        // It repeats the vanilla steps using the adjusted chance, starting from the current fill
        // level and the item's chance in the shared compost chance map.
        int level = state.method_11654(class_3962.field_17565);
        float chance = class_3962.field_17566.getFloat(stack.method_7909());

        if (world instanceof class_3218 serverWorld) {
            var beState = BlockEnchantState.get(serverWorld);
            var data = beState.get(pos);

            // Bio boost is only checked on a server world with stored data. The chance is doubled
            // and capped at 1. Example: 0.3 becomes 0.6, and 0.65 becomes 1.3, capped to 1.0.
            if (data != null && !data.isEmpty()) {
                Integer lvl = data.levels.get(ID_BIO_BOOST);
                if (lvl != null && lvl > 0) {
                    chance *= 2.0f;
                    if (chance > 1.0f) {
                        chance = 1.0f;
                    }
                }
            }
        }

        // Vanilla logic with modified chance
        if (!((level == 0 && chance > 0.0F) || world.method_8409().method_43058() < chance)) {
            // At level 0 any positive chance always succeeds. Otherwise a failed roll returns the
            // state unchanged.
            cir.setReturnValue(state);
            return;
        }

        int newLevel = level + 1;
        class_2680 newState = state.method_11657(class_3962.field_17565, newLevel);
        // Flag 3 updates the block and notifies neighbors and clients. The game event is then
        // emitted with the new state.
        world.method_8652(pos, newState, 3);
        world.method_43276(class_5712.field_28733, pos, class_5712.class_7397.method_43286(user, newState));
        // Reaching level 7 schedules a block tick 20 ticks later.
        if (newLevel == 7) {
            world.method_64310(pos, state.method_26204(), 20);
        }
        cir.setReturnValue(newState);
    }

    private static class_1799 rollMagicPotBook(class_3218 world) {
        final class_5819 random = world.field_9229;
        // About an 8% chance of any book: a float below 0.08 goes on to the pick, anything else
        // returns an empty stack.
        float bookChance = random.method_43057();
        if (bookChance >= 0.08f) return class_1799.field_8037;
        // Weighted pick over 0 to 99. Each step adds an entry's weight to acc, and the first entry
        // whose running total exceeds roll wins. The ++acc steps carry weight 1. The weights total
        // 100, so every roll lands on an entry. Example: roll 23 passes autosow (below 12) and
        // big_house 1 (below 22), then hits big_house 2 (below 25).
        int roll = random.method_43048(100);
        int acc = 0;
        acc += 12; if (roll < acc) return createEnchantedBook(world, ID_AUTOSOW, 1);
        acc += 10; if (roll < acc) return createEnchantedBook(world, ID_BIG_HOUSE, 1);
        acc += 3;  if (roll < acc) return createEnchantedBook(world, ID_BIG_HOUSE, 2);
        if (roll < ++acc) return createEnchantedBook(world, ID_BIG_HOUSE, 3);
        acc += 12; if (roll < acc) return createEnchantedBook(world, ID_COLLECTOR, 1);
        acc += 10; if (roll < acc) return createEnchantedBook(world, ID_FERTILITY, 1);
        acc += 3;  if (roll < acc) return createEnchantedBook(world, ID_FERTILITY, 2);
        if (roll < ++acc) return createEnchantedBook(world, ID_FERTILITY, 3);
        acc += 10; if (roll < acc) return createEnchantedBook(world, ID_GRID, 1);
        acc += 12; if (roll < acc) return createEnchantedBook(world, ID_GRID, 2);
        acc += 10; if (roll < acc) return createEnchantedBook(world, ID_HONEY_OVERFLOW, 1);
        acc += 5;  if (roll < acc) return createEnchantedBook(world, ID_HONEY_OVERFLOW, 2);
        acc += 3;  if (roll < acc) return createEnchantedBook(world, ID_HONEY_OVERFLOW, 3);
        acc += 2;  if (roll < acc) return createEnchantedBook(world, ID_HONEY_OVERFLOW, 4);
        if (roll < ++acc) return createEnchantedBook(world, ID_HONEY_OVERFLOW, 5);
        acc += 5; if (roll < acc) return createEnchantedBook(world, ID_OASIS, 1);
        // Only reached if the weights above total less than 100.
        return class_1799.field_8037;
    }

    private static class_1799 createEnchantedBook(class_3218 world, class_2960 enchId, int level) {
        // Returns an empty stack for a non-positive level, or when the id has no entry in the
        // world's enchantment registry.
        if (level <= 0) return class_1799.field_8037;

        class_2378<class_1887> enchReg = world.method_30349().method_30530(class_7924.field_41265);
        class_1887 ench = enchReg.method_63535(enchId);
        if (ench == null) return class_1799.field_8037;
        // The component builder takes the registry entry, not the enchantment value.
        class_6880<class_1887> entry = enchReg.method_47983(ench);

        // Builds from the empty enchantment component and stores the result on a new book, one
        // enchantment per book.
        var builder = new class_9304.class_9305(class_9304.field_49385);
        builder.method_57547(entry, level);

        class_1799 book = new class_1799(class_1802.field_8598);
        book.method_57379(class_9334.field_49643, builder.method_57549());
        return book;
    }

    // Helper: insert and return remaining
    private static class_1799 insertIntoInventory(class_1263 inv, class_1799 stack) {
        // Works on a copy, so the caller's stack is left as passed and only the leftover is
        // returned.
        class_1799 remaining = stack.method_7972();
        final int maxPerStack = inv.method_5444();
        // Existing stacks
        for (int i = 0; i < inv.method_5439() && !remaining.method_7960(); i++) {
            class_1799 slot = inv.method_5438(i);
            if (!slot.method_7960() && class_1799.method_31577(slot, remaining)) {
                int space = Math.min(maxPerStack, slot.method_7914()) - slot.method_7947();
                if (space > 0) {
                    int toMove = Math.min(space, remaining.method_7947());
                    slot.method_7933(toMove);
                    remaining.method_7934(toMove);
                }
            }
        }
        // Empty slots
        for (int i = 0; i < inv.method_5439() && !remaining.method_7960(); i++) {
            class_1799 slot = inv.method_5438(i);
            if (slot.method_7960()) {
                // The second pass fills empty slots with copies, moving at most the per-slot limit
                // into each.
                int toMove = Math.min(Math.min(maxPerStack, remaining.method_7914()), remaining.method_7947());
                class_1799 newStack = remaining.method_7972();
                newStack.method_7939(toMove);
                inv.method_5447(i, newStack);
                remaining.method_7934(toMove);
            }
        }
        // Marks the block entity dirty so the changed contents are saved.
        if (inv instanceof class_2586 be) be.method_5431();
        // An empty stack means everything fit.
        return remaining;
    }
}
