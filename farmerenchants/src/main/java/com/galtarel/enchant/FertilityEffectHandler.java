/*
 * Right-clicking with a Fertility hoe advances crops on farmland to an age set by the enchantment
 * level, over every spot GridEffectHandler.forEach yields around the clicked block. No crop is
 * harvested. Only crops below the target age change. The tool takes one point of damage per click
 * that changed anything.
 */
package com.galtarel.enchant;

import com.galtarel.config.ConfigManager;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1794;
import net.minecraft.class_1937;
import net.minecraft.class_2302;
import net.minecraft.class_3965;

/**
 * Right-click with our hoe: if clicking a crop on farmland, raises its age up to the Fertility level
 * (never to full maturity), without harvesting. Supports multi-block patterns if Grid is present.
 */
public final class FertilityEffectHandler {
    private FertilityEffectHandler(){}

    private static final net.minecraft.class_5321<net.minecraft.class_1887> FERTILITY_KEY = net.minecraft.class_5321.method_29179(
            net.minecraft.class_7924.field_41265,
            net.minecraft.class_2960.method_60655("farmerenchants", "fertility")
    );

    public static void register(){
        UseBlockCallback.EVENT.register(FertilityEffectHandler::onUseBlock);
    }

    /**
     * Runs on the server for the main hand only, and only while fertility is enabled in the config
     * and the held hoe has Fertility level 1 or more. Otherwise it returns field_5811 and changes
     * nothing.
     */
    private static class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit){
        if (world.method_8608()) return class_1269.field_5811;
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        if (!ConfigManager.get().fertility.enable) return class_1269.field_5811;

        net.minecraft.class_1799 tool = player.method_6047();
        if (!(tool.method_7909() instanceof class_1794)) return class_1269.field_5811;

        int fertLevel = getFertilityLevel(world, tool);
        if (fertLevel <= 0) return class_1269.field_5811;

        // Apply to all Grid-covered blocks that are crops on farmland
        java.util.concurrent.atomic.AtomicBoolean changed = new java.util.concurrent.atomic.AtomicBoolean(false);
    GridEffectHandler.forEach(world, hit.method_17777(), tool, pos -> {
            var state = world.method_8320(pos);
            if (!(state.method_26204() instanceof class_2302 crop)) return;
            if (!world.method_8320(pos.method_10074()).method_27852(net.minecraft.class_2246.field_10362)) return;

            // Clamp the target age below full maturity
            int maxNonMature = Math.max(0, crop.method_9827() - 1);
            int target = Math.min(fertLevel, maxNonMature);
            int current = crop.method_9829(state);
            // Ages only go up. With Fertility 3 and method_9827() = 7, the target is min(3, 6) =
            // 3, so a crop at age 5 is left as it is and one at age 1 is set to 3.
            if (current < target) {
                world.method_8652(pos, crop.method_9828(target), 3);
                changed.set(true);
            }
        });

        // Damage is charged once per click, however many spots changed, and never in creative mode
        // or for a stack that cannot take damage.
        if (changed.get()){
            if (!player.method_31549().field_7477 && tool.method_7963()){
                tool.method_7970(1, player, net.minecraft.class_1304.field_6173);
            }
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /**
     * Returns 0 when the Fertility enchantment is not registered. Otherwise it reads the tool's
     * level from its enchantment component.
     */
    private static int getFertilityLevel(class_1937 world, net.minecraft.class_1799 tool){
        var enchReg = world.method_30349().method_30530(net.minecraft.class_7924.field_41265);
        var fertility = enchReg.method_46746(FERTILITY_KEY).orElse(null);
        if (fertility == null) return 0;
        var comp = tool.method_58695(net.minecraft.class_9334.field_49633, net.minecraft.class_9304.field_49385);
        return comp.method_57536(fertility);
    }
}
