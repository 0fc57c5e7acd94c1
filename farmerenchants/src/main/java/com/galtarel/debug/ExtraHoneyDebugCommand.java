/*
 * Adds an extrahoney command that takes three integer coordinates and, if the block entity there
 * is an ExtraHoneyHolder, prints its banked honey together with the honey_overflow level and cap
 * from BlockEnchantLookup. register() takes the dispatcher, registry access and environment
 * directly, the same three values the Fabric command callback passes, so the caller hooks it into
 * that event.
 */
package com.galtarel.debug;

import com.galtarel.api.BlockEnchantLookup;
import com.galtarel.api.ExtraHoneyHolder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

/** extrahoney x y z: a hive's extra honey, honey_overflow level and extra-honey cap. */
public final class ExtraHoneyDebugCommand {
    private ExtraHoneyDebugCommand() {}

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("extrahoney")
                .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                .then(class_2170.method_9244("y", IntegerArgumentType.integer())
                .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                .executes(ExtraHoneyDebugCommand::show)))));
    }

    /**
     * The reply text is matched word for word by BeehiveTest, for example "Extra honey 15,
     * honey_overflow level 3, cap 15".
     */
    private static int show(CommandContext<class_2168> ctx) {
        var world = ctx.getSource().method_9225();
        class_2338 pos = new class_2338(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"), IntegerArgumentType.getInteger(ctx, "z"));
        // Any other block entity, or none at all, takes the failure branch.
        if (!(world.method_8321(pos) instanceof ExtraHoneyHolder holder)) {
            ctx.getSource().method_45068(class_2561.method_43470("No beehive at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()));
            // Returns 0 so the command counts as failed, after printing the coordinates that were
            // asked for.
            return 0;
        }
        ctx.getSource().method_45068(class_2561.method_43470("Extra honey " + holder.getExtraHoney()
                + ", honey_overflow level " + BlockEnchantLookup.getHoneyReserveLevel(world, pos)
                + ", cap " + BlockEnchantLookup.getExtraCap(world, pos)));
        // 1 marks success.
        return 1;
    }
}
