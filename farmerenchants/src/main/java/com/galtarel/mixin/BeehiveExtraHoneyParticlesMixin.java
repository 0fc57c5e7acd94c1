/*
 * Shows particles at beehives that hold stored extra honey, on the server only. After each call of
 * the hooked static method it throttles by position and reads the counter through
 * ExtraHoneyHolder. It passes that counter as the particle count, so a fuller store gives a denser
 * burst.
 */
package com.galtarel.mixin;

import com.galtarel.api.ExtraHoneyHolder;
import com.galtarel.fx.BlockExtraHoneyParticles;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4482;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4482.class)
public abstract class BeehiveExtraHoneyParticlesMixin {

    @Inject(
            method = "method_31656(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_4482;)V",
            at = @At("TAIL")
    )
    private static void galtarel$extraHoneyParticles(
            class_1937 world,
            class_2338 pos,
            class_2680 state,
            class_4482 be,
            CallbackInfo ci
    ) {
        if (!(world instanceof class_3218 sw)) return;

        // Fires only when the world's method_75260 value plus the position's long form is a
        // multiple of 20, which spreads hives across different steps. Java's remainder still works
        // for negative sums: -40 fires, while -41 gives -1 and skips.
        if ((sw.method_75260() + pos.method_10063()) % 20L != 0L) return;

        class_2586 beGeneric = sw.method_8321(pos);
        if (!(beGeneric instanceof ExtraHoneyHolder holder)) return;

        int extra = holder.getExtraHoney();
        if (extra <= 0) return;

        BlockExtraHoneyParticles.emit(sw, pos, extra);
    }
}
