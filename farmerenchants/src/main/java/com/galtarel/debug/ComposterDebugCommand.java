/*
 * Adds a composterdebug command that takes three integer coordinates and prints the cash-out count
 * from ComposterUsageState and the enchantment levels from BlockEnchantState for that position.
 * register() hooks the Fabric command registration event, and show() builds the one-line reply.
 */
package com.galtarel.debug;

import com.galtarel.blockenchants.BlockEnchantData;
import com.galtarel.blockenchants.BlockEnchantState;
import com.galtarel.composter.ComposterUsageState;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

/** composterdebug x y z: a composter's cash-out count and its block enchantments. */
public final class ComposterDebugCommand {
    private ComposterDebugCommand() {}

    public static void register() {
        // Registers through the event, so this must run before the server builds its command tree;
        // x, y and z accept any int, with no range check.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("composterdebug")
                        .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                        .then(class_2170.method_9244("y", IntegerArgumentType.integer())
                        .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                        .executes(ComposterDebugCommand::show))))));
    }

    /**
     * Does not check which block is at the position: an unused spot prints a count of 0, as
     * ComposterTest expects for 5 64 5.
     */
    private static int show(CommandContext<class_2168> ctx) {
        var world = ctx.getSource().method_9225();
        class_2338 pos = new class_2338(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"), IntegerArgumentType.getInteger(ctx, "z"));
        // A null record prints as "{}"; the reply text is matched word for word by ComposterTest.
        BlockEnchantData data = BlockEnchantState.get(world).get(pos);
        ctx.getSource().method_45068(class_2561.method_43470("Composter cash-outs " + ComposterUsageState.get(world).get(pos)
                + ", enchantments " + (data == null ? "{}" : data.levels)));
        // Always reports success.
        return 1;
    }
}
