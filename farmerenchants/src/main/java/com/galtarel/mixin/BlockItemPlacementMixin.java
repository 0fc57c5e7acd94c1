/*
 * Records block enchantments for any block placed from an item on the server. At the start of
 * method_7712 it snapshots the held stack's BlockEnchantData into a per-thread slot. At each
 * return, if placement succeeded, it stores that snapshot at the context's method_8037 position in
 * BlockEnchantState, or removes the position's record when the snapshot is empty. The head hook
 * must run before the return hook of the same call, since the slot is the only link between them.
 */
package com.galtarel.mixin;

import com.galtarel.blockenchants.BlockEnchantData;
import com.galtarel.blockenchants.BlockEnchantState;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public abstract class BlockItemPlacementMixin {

    /**
     * Being per-thread, the slot keeps placements on different threads from seeing each other's
     * snapshot. Because of the initial supplier, a read without a capture yields an empty
     * BlockEnchantData.
     */
    @Unique
    private static final ThreadLocal<BlockEnchantData> BENC$CAPTURED = ThreadLocal.withInitial(BlockEnchantData::new);

    @Inject(method = "method_7712(Lnet/minecraft/class_1750;)Lnet/minecraft/class_1269;", at = @At("HEAD"))
    private void benc$captureEnchants(class_1750 ctx, CallbackInfoReturnable<class_1269> cir) {
        if (ctx.method_8045().method_8608()) return;
        // The cast assumes every non-client world reaching this point is a class_3218.
        class_3218 world = (class_3218) ctx.method_8045();
        // Snapshot from the held item BEFORE placement (server-side)
        var held = ctx.method_8041();
        // fromItem may return null, which the return hook treats like empty data.
        BENC$CAPTURED.set(BlockEnchantData.fromItem(world, held));
    }

    @Inject(method = "method_7712(Lnet/minecraft/class_1750;)Lnet/minecraft/class_1269;", at = @At("RETURN"))
    private void benc$rememberEnchants(class_1750 ctx, CallbackInfoReturnable<class_1269> cir) {
        try {
            var world = ctx.method_8045();
            if (world.method_8608()) return;

            // Only persist if the placement succeeded
            if (!cir.getReturnValue().method_23665()) return;

            class_3218 serverWorld = (class_3218) world;
            // Place target block position
            class_2338 pos = ctx.method_8037();

            BlockEnchantData data = BENC$CAPTURED.get();
            if (data == null || data.isEmpty()) {
                // If the placed item has no block enchant data, ensure we don't keep stale state
                BlockEnchantState.get(serverWorld).remove(pos);
                return;
            }
            BlockEnchantState.get(serverWorld).set(pos, data);
        } finally {
            // Clearing the slot on every exit path, early returns included, keeps a snapshot from
            // leaking into the next placement on this thread.
            BENC$CAPTURED.remove();
        }
    }
}
