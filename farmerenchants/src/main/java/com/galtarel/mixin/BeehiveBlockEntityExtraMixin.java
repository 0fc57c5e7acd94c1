/*
 * Adds a per-hive ExtraHoney counter to the beehive block entity and exposes it through
 * ExtraHoneyHolder for the other hooks. The counter is written at the end of the save method and
 * read back at the end of the load method. It is copied into a custom-data component when item
 * components are collected, and restored from that component when components are applied. Every
 * path that stores a value clamps it to 0..25, so a corrupted save or an edited item cannot push
 * it outside that range.
 */
package com.galtarel.mixin;

import com.mojang.serialization.Codec;
import com.galtarel.api.ExtraHoneyHolder;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2487;
import net.minecraft.class_4482;
import net.minecraft.class_9279;
import net.minecraft.class_9323;
import net.minecraft.class_9334;
import net.minecraft.class_9473;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4482.class)
public abstract class BeehiveBlockEntityExtraMixin implements ExtraHoneyHolder {

    /**
     * Must equal the literal key in BeehivePickStackMixin, which writes the same component tag on
     * its own.
     */
    @Unique private static final String EXTRA_KEY = "ExtraHoney";
    @Unique private static final int ABS_MAX = 25;
    @Unique private int extraHoney = 0;

    @Inject(method = "method_11007(Lnet/minecraft/class_11372;)V", at = @At("TAIL"))
    private void writeExtraToSave(class_11372 view, CallbackInfo ci) {
        view.method_71468(EXTRA_KEY, Codec.INT, this.extraHoney);
    }

    @Inject(method = "method_11014(Lnet/minecraft/class_11368;)V", at = @At("TAIL"))
    private void readExtraFromSave(class_11368 view, CallbackInfo ci) {
        // A missing entry reads as 0; a stored -3 becomes 0 and a stored 40 becomes 25.
        int v = view.method_71426(EXTRA_KEY, Codec.INT).orElse(0);
        if (v < 0) v = 0;
        if (v > ABS_MAX) v = ABS_MAX;
        this.extraHoney = v;
    }

    @Inject(
            method = "method_57567(Lnet/minecraft/class_9323$class_9324;)V",
            at = @At("TAIL")
    )
    private void addExtraToItem(class_9323.class_9324 builder, CallbackInfo ci) {
        class_2487 tag = new class_2487();
        tag.method_10569(EXTRA_KEY, this.extraHoney);
        builder.method_57840(class_9334.field_49628, class_9279.method_57456(tag));
    }

    @Inject(
            method = "method_57568(Lnet/minecraft/class_9473;)V",
            at = @At("TAIL")
    )
    private void readExtraFromItem(class_9473 components, CallbackInfo ci) {
        // If the component is absent, the counter keeps its current value rather than being reset
        // to 0.
        class_9279 custom = components.method_58694(class_9334.field_49628);
        if (custom != null) {
            class_2487 tag = custom.method_57461();
            int v = tag.method_10550(EXTRA_KEY).orElse(0);
            if (v < 0) v = 0;
            if (v > ABS_MAX) v = ABS_MAX;
            this.extraHoney = v;
        }
    }

    @Override
    public int getExtraHoney() {
        return this.extraHoney;
    }

    @Override
    public void setExtraHoney(int value) {
        // Clamps like the loaders, so 27 stores 25, then calls method_5431 on the block entity
        // after every store, even when the value is unchanged.
        if (value < 0) value = 0;
        if (value > ABS_MAX) value = ABS_MAX;
        this.extraHoney = value;
        ((class_4482) (Object) this).method_5431();
    }
}
