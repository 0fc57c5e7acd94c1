/*
 * Copies a beehive's stored extra honey onto the item stack returned by the block's method_9574
 * when block-entity data is requested. The hook runs at each return and takes the stack the target
 * built. It attaches a custom-data component holding only the ExtraHoney entry and hands the same
 * stack back. This is the key BeehiveBlockEntityExtraMixin reads from that component.
 */
package com.galtarel.mixin;

import com.galtarel.api.ExtraHoneyHolder;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4481;
import net.minecraft.class_4482;
import net.minecraft.class_4538;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4481.class)
public abstract class BeehivePickStackMixin {

    @Inject(
            method = "method_9574(Lnet/minecraft/class_4538;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Z)Lnet/minecraft/class_1799;",
            at = @At("RETURN"),
            cancellable = true
    )
    private void galtarel$carryExtraHoney(
            class_4538 world,
            class_2338 pos,
            class_2680 state,
            boolean includeData,
            CallbackInfoReturnable<class_1799> cir
    ) {
        // Only when block entity data is requested
        if (!includeData) return;

        class_2586 be = world.method_8321(pos);
        // The block entity must be a beehive entity and, through the mixin, an ExtraHoneyHolder;
        // anything else leaves the returned stack unchanged.
        if (!(be instanceof class_4482)) return;
        if (!(be instanceof ExtraHoneyHolder holder)) return;

        class_1799 stack = cir.getReturnValue();

        // Store ExtraHoney on the returned stack
        class_2487 tag = new class_2487();
        // The holder has already clamped the value to 0..25, and a count of 0 is still written.
        tag.method_10569(EXTRA_KEY, holder.getExtraHoney());

        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        // Setting the return value is allowed only because the injector is declared cancellable.
        cir.setReturnValue(stack);
    }

    /**
     * Must match the key used by the beehive block entity mixin
     */
    private static final String EXTRA_KEY = "ExtraHoney";
}
