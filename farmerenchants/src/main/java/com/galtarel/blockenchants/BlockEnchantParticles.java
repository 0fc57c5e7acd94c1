/*
 * At the end of a world tick, every twentieth call walks all enchanted positions stored for that
 * world. It removes entries whose block has turned to air and sends particles over the rest.
 */
package com.galtarel.blockenchants;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class BlockEnchantParticles {
    private BlockEnchantParticles() { }

    public static void init() {
        ServerTickEvents.END_WORLD_TICK.register(BlockEnchantParticles::tickWorld);
    }

    /**
     * Static and shared by all worlds. Every world's tick increments it, so the interval counts
     * calls across worlds, not ticks of a single world.
     */
    private static int counter = 0;
    private static void tickWorld(class_3218 world) {
        if ((counter++ % 20) != 0) return;

        BlockEnchantState state = BlockEnchantState.get(world);

        // positions() returns a fresh list, so calling state.remove inside this loop does not
        // disturb the iteration.
        for (class_2338 pos : state.positions()) {

            // Positions in unloaded chunks are skipped but kept in the state.
            if (!world.method_22340(pos)) continue;
            class_2680 bs = world.method_8320(pos);
            // An air block means the enchanted block is gone, so its entry is dropped and no
            // particles are sent.
            if (bs.method_26215()) {

                state.remove(pos);
                continue;
            }

            double x = pos.method_10263() + 0.5;
            double y = pos.method_10264() + 0.5;
            double z = pos.method_10260() + 0.5;


            // Sends six particles centred on the block, spread 0.35 horizontally and 0.15
            // vertically, with zero speed.
            world.method_65096(
                    class_2398.field_11215,
                    x, y, z,
                    6,
                    0.35, 0.15, 0.35,
                    0.0
            );
        }
    }
}
