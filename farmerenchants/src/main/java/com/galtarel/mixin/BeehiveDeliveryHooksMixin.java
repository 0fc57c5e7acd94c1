/*
 * Credits extra honey to a beehive when a bee is released into a hive that is already full. The
 * hook runs inside method_21855 right after its call to method_23902 and never alters the returned
 * value. For a full hive it draws a roll in 0..99 and publishes it in HoneyRollCtx.PENDING_ROLL
 * for this thread. It then adds 1 or 2 to the hive's ExtraHoneyHolder counter, limited by the cap
 * from BlockEnchantLookup and then by the holder's own 0..25 clamp.
 */
package com.galtarel.mixin;

import com.galtarel.api.BlockEnchantLookup;
import com.galtarel.api.ExtraHoneyHolder;
import com.galtarel.util.HoneyRollCtx;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_4481;
import net.minecraft.class_4482;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4482.class)
public abstract class BeehiveDeliveryHooksMixin {

    @Inject(
            method = "method_21855(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_4482$class_9309;Ljava/util/List;Lnet/minecraft/class_4482$class_4484;Lnet/minecraft/class_2338;)Z",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_4482;method_23902(Lnet/minecraft/class_2680;)I",
                    shift = At.Shift.AFTER
            )
    )
    private static void galtarel$collectWhenFull(
            class_1937 world,
            class_2338 pos,
            class_2680 state,
            class_4482.class_9309 bee,
            @Nullable List<?> entities,
            class_4482.class_4484 beeState,
            @Nullable class_2338 flowerPos,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Only the field_20428 release state counts; any other state leaves the hive untouched.
        if (beeState != class_4482.class_4484.field_20428) return;

        // The block must be in tag field_20340 and carry the field_20420 property; otherwise
        // nothing is credited.
        if (!state.method_27851(class_3481.field_20340, s -> s.method_28498(class_4481.field_20420))) return;

        // Full hive check uses FILLED LEVEL: state honey_level >= 5
        int honeyLevel = class_4482.method_23902(state);

        if (honeyLevel >= 5) {
            int roll = world.field_9229.method_43048(100);
            HoneyRollCtx.PENDING_ROLL.set(roll);

            // Roll 0 is a 1-in-100 chance of 2. With 4 stored and a cap of 5, roll 0 gives min(5,
            // 6) = 5, and once 5 is stored further deliveries stay at 5.
            int amount = (roll == 0) ? 2 : 1;

            class_2586 be = world.method_8321(pos);
            if (be instanceof ExtraHoneyHolder holder) {
                int cap = BlockEnchantLookup.getExtraCap(world, pos);
                holder.setExtraHoney(Math.min(cap, holder.getExtraHoney() + amount));
            }
        } else {
            // Below level 5 no roll is drawn, and HoneyRollCtx.LAST_ROLL is cleared for this
            // thread instead.
            HoneyRollCtx.LAST_ROLL.remove();
        }
    }
}
