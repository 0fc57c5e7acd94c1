/*
 * Changes two farmland behaviours. Positions in the Oasis store have their random tick replaced:
 * moisture is forced to 7 and the vanilla tick is skipped. When the config toggle is on, a living
 * entity with Feather Falling on its equipment that lands on farmland still takes fall damage, but
 * the vanilla landing code, trampling included, is skipped.
 */
package com.galtarel.mixin;

import com.galtarel.config.ConfigManager;
import com.galtarel.oasis.OasisStore;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2680;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2344.class)
public abstract class FarmlandBlockMixin {
  @Inject(method = "method_9514(Lnet/minecraft/class_2680;Lnet/minecraft/class_3218;Lnet/minecraft/class_2338;Lnet/minecraft/class_5819;)V", at = @At("HEAD"), cancellable = true)
  private void fe$keepMoist(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
    // Positions not in the store run the vanilla tick unchanged.
    if (!OasisStore.get(world).contains(pos)) return;

    class_2758 moisture = class_2344.field_11009;
    // Writes only when the state has the moisture property and it is not already 7. The cancel
    // below runs in every stored case, so the vanilla tick never gets to dry out or revert the
    // block.
    if (state.method_28498(moisture) && state.method_11654(moisture) != 7) {
      world.method_8652(pos, state.method_11657(moisture, 7), 3);
    }
    ci.cancel();
  }

  /**
   * Each check returns early and leaves vanilla trampling in place. Only an entity with a positive
   * Feather Falling level reaches the cancel.
   */
  @Inject(method = "method_9554(Lnet/minecraft/class_1937;Lnet/minecraft/class_2680;Lnet/minecraft/class_2338;Lnet/minecraft/class_1297;D)V", at = @At("HEAD"), cancellable = true)
  private void fe$dontTrampleWithFeatherFalling(
        class_1937 world,
        class_2680 state,
        class_2338 pos,
        class_1297 entity,
        double fallDistance,
        CallbackInfo ci
    ) {
        // 1) Respect the config toggle
        if (!ConfigManager.get().farmland.feather_falling_protects_crops) {
            return;
        }

        // 2) Only apply on server side
        if (world.method_8608()) {
            return;
        }

        // 3) Only care about living entities (players, mobs, etc.)
        if (!(entity instanceof class_1309 living)) {
            return;
        }

        // 4) Check if they have Feather Falling on their equipment
        class_6880<class_1887> featherFalling = world.method_30349()
                .method_30530(class_7924.field_41265)
                .method_46747(class_1893.field_9129);

        // The level is read for the Feather Falling entry taken from the world's enchantment
        // registry; zero or less means none is equipped.
        int level = class_1890.method_8203(featherFalling, living);

        if (level <= 0) {
            return; // No feather falling -> normal trample behavior
        }

        // 5) Vanilla would turn FARMLAND -> DIRT here.
        //    We skip that by cancelling the method, but still damage the entity
        entity.method_5747(fallDistance, 1.0F, world.method_48963().method_48827());
        // Cancelling at the head skips all of the original landing code, so the damage call just
        // above is what keeps the fall hurting the entity.
        ci.cancel();
    }
}
