/*
 * Two redirects inside the same static target method of the mixed-in class share roll state
 * through HoneyRollCtx. The first replaces a bounded random call: it returns a pending roll when
 * HoneyRollCtx has one, or else the original result, and records the returned value with setLast.
 * The second intercepts each property update on the state, and for the honey-level property it
 * reads that recorded roll to work out how far the level would exceed 5. It adds that excess to
 * the extra honey of the block entity at the position, up to a cap from BlockEnchantLookup. It
 * then clears the recorded roll and clamps the level.
 */
package com.galtarel.mixin;

import com.galtarel.api.BlockEnchantLookup;
import com.galtarel.api.ExtraHoneyHolder;
import com.galtarel.util.HoneyRollCtx;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_4481;
import net.minecraft.class_4482;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_4482.class)
public abstract class BeehiveReleaseOverflowMixin {

    /**
     * Uses a pending roll from HoneyRollCtx if one is set, otherwise rolls normally, and records the roll there.
     */
    @Redirect(
            method = "method_21855(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;"
                    + "Lnet/minecraft/class_4482$class_9309;Ljava/util/List;Lnet/minecraft/class_4482$class_4484;"
                    + "Lnet/minecraft/class_2338;)Z",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_5819;method_43048(I)I"))
    private static int galtarel$captureRoll(class_5819 rand, int bound,
                                         class_1937 world, class_2338 pos, class_2680 state, class_4482.class_9309 bee,
                                         @Nullable List<class_1297> entities, class_4482.class_4484 beeState, @Nullable class_2338 flowerPos) {
        Integer pending = HoneyRollCtx.pollPending();
        if (pending != null) {
            // The pending value is recorded as well, so the level redirect bases its bonus on the
            // value the target method actually received.
            HoneyRollCtx.setLast(pending);
            return pending;
        }
        int roll = rand.method_43048(bound);
        HoneyRollCtx.setLast(roll);
        return roll;
    }

    /**
     * Intercepts the honey level update, stores the amount above the maximum level as the hive's extra honey
     * and clamps the level.
     */
    @Redirect(
            method = "method_21855(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;"
                    + "Lnet/minecraft/class_4482$class_9309;Ljava/util/List;Lnet/minecraft/class_4482$class_4484;"
                    + "Lnet/minecraft/class_2338;)Z",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2680;method_11657(Lnet/minecraft/class_2769;Ljava/lang/Comparable;)Ljava/lang/Object;"))
    private static Object galtarel$capAndStoreOverflow(class_2680 state, class_2769 prop, Comparable value,
                                                    class_1937 world, class_2338 pos, class_2680 preState, class_4482.class_9309 bee,
                                                    @Nullable List<class_1297> entities, class_4482.class_4484 beeState, @Nullable class_2338 flowerPos) {
        // Only an Integer value for this property is handled here; every other property update
        // falls through to the unchanged call below.
        if (prop == class_4481.field_20420 && value instanceof Integer newVal) {
            // level before the increase; a zero roll adds 2 instead of 1
            int base = class_4482.method_23902(preState);
            // If no roll was recorded, the value is null and the bonus is 1.
            Integer roll = HoneyRollCtx.getLast();
            int bonus = (roll != null && roll == 0) ? 2 : 1;
            // For example, base 4 with roll 0 gives 4 + 2 - 5 = 1 overflow, while base 3 with roll
            // 1 gives -1, so the overflow is 0 and nothing is stored.
            int overflow = Math.max(0, base + bonus - 5);
            if (overflow > 0) {
                class_2586 be = world.method_8321(pos);
                // If the block entity does not implement ExtraHoneyHolder, the overflow is
                // dropped.
                if (be instanceof ExtraHoneyHolder holder) {
                    int cap = BlockEnchantLookup.getExtraCap(world, pos);
                    // With 3 stored, an overflow of 1 and a cap of 3, the stored value stays at
                    // min(3, 4) = 3.
                    holder.setExtraHoney(Math.min(cap, holder.getExtraHoney() + overflow));
                }
            }
            // This runs whether or not there was overflow, so one update's roll is not reused by a
            // later update.
            HoneyRollCtx.clearLast();
            // keep the level within the maximum of 5
            int clamped = Math.min(5, newVal);
            return state.method_11657(prop, clamped);
        }
        return state.method_11657(prop, value);
    }
}
