/*
 * Caps the integer returned by the targeted method at a configured limit, rewriting the result
 * after the original body has run.
 */
package com.galtarel.mixin;

import com.galtarel.config.ConfigManager;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1799.class, priority = 3000)
public abstract class StackManagerItemStackCountClampMixin {

    @Inject(method = "method_7947", at = @At("RETURN"), cancellable = true)
    private void stackmanager$clampCount(CallbackInfoReturnable<Integer> cir) {
        int count = cir.getReturnValueI();
        int cap = ConfigManager.networkCap();
        // Values at or below the cap, negatives included, pass through unchanged; with a cap of
        // 64, a count of 100 returns 64.
        if (count > cap) {
            cir.setReturnValue(cap);
        }
    }
}
