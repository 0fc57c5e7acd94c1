/*
 * Carries composter state through breaking and placing. When a composter is harvested on the
 * server, the first hook builds a fresh composter stack and copies onto it the per-position
 * cashout count from ComposterUsageState and any block enchantments from BlockEnchantState. It
 * then clears both records for that position, drops the stack and cancels the rest of method_9556.
 * When a composter stack is placed, the second hook reads those values back from the stack into
 * the two states at the new position.
 */
package com.galtarel.mixin;

import com.galtarel.blockenchants.BlockEnchantData;
import com.galtarel.blockenchants.BlockEnchantState;
import com.galtarel.composter.ComposterUsageState;
import com.galtarel.data.ModDataComponents;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public abstract class BlockComposterMixin {

    @Inject(method = "method_9556(Lnet/minecraft/class_1937;Lnet/minecraft/class_1657;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_2586;Lnet/minecraft/class_1799;)V", at = @At("HEAD"), cancellable = true)
    private void fe$dropComposterWithState(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool, CallbackInfo ci) {
        // Any other block, and the client side below, fall through to the unmodified method.
        if (!state.method_27852(class_2246.field_17563)) {
            return;
        }

        if (!world.method_8608() && world instanceof class_3218 serverWorld) {
            var usage = ComposterUsageState.get(serverWorld);
            int count = usage.get(pos);

            // The dropped stack is a new single composter, built without reference to the tool or
            // the broken state.
            var stack = new class_1799(class_2246.field_17563);
            // A count of 0 adds no component, so an unused composter drops a plain stack.
            if (count > 0) {
                stack.method_57379(ModDataComponents.COMPOSTER_CASHOUTS, count);
            }

            // Restore block enchantments onto the dropped composter stack
            BlockEnchantState beState = BlockEnchantState.get(serverWorld);
            BlockEnchantData blockData = beState.get(pos);
            // Enchantments are copied before the position's record is removed, while an empty
            // record is left in place.
            if (blockData != null && !blockData.isEmpty()) {
                blockData.applyToItem(serverWorld, stack);
                beState.remove(pos);
            }

            usage.clear(pos);

            class_2248.method_9577(world, pos, stack);
            // method_26180 still runs with the tool here, because the cancel below skips the rest
            // of the original method.
            state.method_26180(serverWorld, pos, tool, true);

            ci.cancel();
        }
    }

    @Inject(method = "method_9567(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;)V", at = @At("TAIL"))
    private void fe$restoreComposterState(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack, CallbackInfo ci) {
        if (!state.method_27852(class_2246.field_17563)) {
            return;
        }

        if (!world.method_8608() && world instanceof class_3218 serverWorld) {
            var usage = ComposterUsageState.get(serverWorld);

            Integer value = stack.method_58694(ModDataComponents.COMPOSTER_CASHOUTS);
            // Only a positive count is restored; a stack without the component leaves any existing
            // count at this position untouched.
            if (value != null && value > 0) {
                usage.set(pos, value);
            }

            // Restore block enchantments from the placed composter stack
            BlockEnchantData fromItem = BlockEnchantData.fromItem(serverWorld, stack);
            // Non-empty enchantment data replaces the position's record; empty or missing data
            // changes nothing.
            if (fromItem != null && !fromItem.isEmpty()) {
                BlockEnchantState beState = BlockEnchantState.get(serverWorld);
                beState.set(pos, fromItem);
            }
        }
    }
}
