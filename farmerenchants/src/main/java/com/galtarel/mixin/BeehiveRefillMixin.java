/*
 * Moves stored extra honey back into the hive's honey level after the block's method_23754 has
 * run. The stored amount is first limited by the cap from BlockEnchantLookup. Up to 5 units then
 * become the new honey level through method_8652 with flag 3, and the rest stays stored.
 */
package com.galtarel.mixin;

import com.galtarel.api.BlockEnchantLookup;
import com.galtarel.api.ExtraHoneyHolder;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4481;
import net.minecraft.class_4482;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4481.class)
public abstract class BeehiveRefillMixin {

    @Inject(method = "method_23754(Lnet/minecraft/class_1937;Lnet/minecraft/class_2680;Lnet/minecraft/class_2338;)V", at = @At("TAIL"))
    private void galtarel$refillAfterHarvest(class_1937 world, class_2680 state, class_2338 pos, CallbackInfo ci) {
        class_2586 be = world.method_8321(pos);
        if (!(be instanceof class_4482)) return;
        if (!(be instanceof ExtraHoneyHolder holder)) return;

        int cap = BlockEnchantLookup.getExtraCap(world, pos);
        int extra = Math.min(cap, holder.getExtraHoney());
        if (extra <= 0) return;

        // With 12 stored and a cap of 10, extra is 10, refill is 5, stored becomes 5 and the level
        // becomes 5, so the 2 units above the cap are dropped. With 3 stored, the level becomes 3
        // and stored becomes 0.
        int refill = Math.min(5, extra);
        holder.setExtraHoney(extra - refill);

        // Refill the honey level from the stored extra honey
        world.method_8652(
                pos,
                state.method_11657(class_4481.field_20420, refill),
                3
        );
    }
}
