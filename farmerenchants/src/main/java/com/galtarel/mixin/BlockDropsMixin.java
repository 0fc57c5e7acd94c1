/*
 * Both drop-list methods of the mixed-in class, the four- and six-argument overloads, pass their
 * finished result to handle. The handle method looks up enchant data stored for the position in
 * the world's BlockEnchantState and applies it to each dropped stack that matches the block's own
 * item. It removes the position's entry whether or not any data was found.
 */
package com.galtarel.mixin;

import com.galtarel.blockenchants.BlockEnchantData;
import com.galtarel.blockenchants.BlockEnchantState;
import com.galtarel.blockenchants.BlockEnchantUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2248.class)
public abstract class BlockDropsMixin {

    @Inject(method = "method_9562(Lnet/minecraft/class_2680;Lnet/minecraft/class_3218;"
                    + "Lnet/minecraft/class_2338;Lnet/minecraft/class_2586;)Ljava/util/List;",
            at = @At("RETURN"), cancellable = true)
    private static void benc$applyEnchants4(class_2680 state, class_3218 world, class_2338 pos, @Nullable class_2586 be,
                                         CallbackInfoReturnable<List<class_1799>> cir) {
        handle(state, world, pos, cir);
    }

    @Inject(method = "method_9609(Lnet/minecraft/class_2680;Lnet/minecraft/class_3218;"
                    + "Lnet/minecraft/class_2338;Lnet/minecraft/class_2586;"
                    + "Lnet/minecraft/class_1297;Lnet/minecraft/class_1799;)Ljava/util/List;",
            at = @At("RETURN"), cancellable = true)
    private static void benc$applyEnchants6(class_2680 state, class_3218 world, class_2338 pos, @Nullable class_2586 be,
                                         class_1297 breaker, class_1799 tool,
                                         CallbackInfoReturnable<List<class_1799>> cir) {
        handle(state, world, pos, cir);
    }

    private static void handle(class_2680 state, class_3218 world, class_2338 pos,
                               CallbackInfoReturnable<List<class_1799>> cir) {
        // apply the stored enchantments to drops of the block's own item, then clear the stored data
        BlockEnchantData data = BlockEnchantState.get(world).get(pos);
        if (data != null && !data.isEmpty()) {
            // The copy is a separate list that replaces the return value; the stacks in it are the
            // same objects as in the original list.
            List<class_1799> out = new ArrayList<>(cir.getReturnValue());
            for (class_1799 stack : out) {
                // Drops that are not the block's own item keep their original state.
                if (BlockEnchantUtil.isSameBlockItem(state, stack)) {
                    data.applyToItem(world, stack);
                }
            }
            // The entry is removed after the loop, so every matching stack in this one call gets
            // the data.
            BlockEnchantState.get(world).remove(pos);
            cir.setReturnValue(out);
            // The early return skips the second removal below, which serves the case of absent or
            // empty data.
            return;
        }
        BlockEnchantState.get(world).remove(pos);
    }
}
