/*
 * Sends a particle burst for one block, centred on the block horizontally and level with its base.
 * The count is capped at 100, so 250 becomes 100 and 25 stays 25. A zero or negative count sends
 * nothing.
 */
package com.galtarel.fx;

import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3218;

public final class BlockExtraHoneyParticles {
    private BlockExtraHoneyParticles() {}

    public static void emit(class_3218 world, class_2338 pos, int count) {
        if (count <= 0) return;
        int n = Math.min(count, 100);

        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264();
        double z = pos.method_10260() + 0.5;

        world.method_65096(
                class_2398.field_20534,
                x, y, z,
                n,
                0.35, 0.15, 0.35,
                0.0
        );
    }
}
