package com.galtarel.enchant;

import com.galtarel.config.ConfigManager;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1794;
import net.minecraft.class_1937;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Collector: after a crop is harvested and items spawn, collect fresh drops in a small radius around the crop
 * and add them to the player's inventory instead of leaving them on the ground. Can be enabled independently
 * and also triggered by other effects (e.g. autosow) via scheduleCollect or collectNow.
 */
public final class CollectorEffectHandler {
    private CollectorEffectHandler(){}

    private static final net.minecraft.class_5321<net.minecraft.class_1887> COLLECTOR_KEY = net.minecraft.class_5321.method_29179(
            net.minecraft.class_7924.field_41265,
            net.minecraft.class_2960.method_60655("farmerenchants", "collector")
    );

    // Fresh item window and collection radius
    private static final int FRESH_TICKS = 20; // ~1s
    /**
     * The box is 1.6 wide in x and z around the block center. It spans from 0.25 below to 1.25
     * above the block's base.
     */
    private static final double R = 0.8;        // blocks radius around crop center
    public static void register(){
        PlayerBlockBreakEvents.AFTER.register(CollectorEffectHandler::afterBreak);
    }

    private static void afterBreak(class_1937 world, net.minecraft.class_1657 player, class_2338 pos, class_2680 state, net.minecraft.class_2586 be){
        if (world.method_8608()) return;
        if (!ConfigManager.get().collector.enable) return;
        if (!isHoeWithCollector(player, world)) return;
        // Any crop block qualifies, mature or not, and it need not stand on farmland.
        if (!(state.method_26204() instanceof class_2302)) return;
        // Defer twice so the drops have spawned before collecting
        world.method_8503().execute(() -> world.method_8503().execute(() ->
                collectFreshDropsToInventory(world, pos, player)
        ));
    }

    /**
     * The checks run now, not when the task runs. Autosow calls this from its own deferred task,
     * so collection happens two executor turns after that.
     */
    public static void scheduleCollect(class_1937 world, class_2338 pos, class_1657 player){
        if (world.method_8608()) return;
        if (!ConfigManager.get().collector.enable) return;
        if (!isHoeWithCollector(player, world)) return;
        world.method_8503().execute(() -> world.method_8503().execute(() ->
                collectFreshDropsToInventory(world, pos, player)
        ));
    }

    private static boolean isHoeWithCollector(class_1657 player, class_1937 world){
        net.minecraft.class_1799 tool = player.method_6047();
        if (!(tool.method_7909() instanceof class_1794)) return false;
        var reg = world.method_30349().method_30530(net.minecraft.class_7924.field_41265);
        var collector = reg.method_46746(COLLECTOR_KEY).orElse(null);
        if (collector == null) return false;
        var comp = tool.method_58695(net.minecraft.class_9334.field_49633, net.minecraft.class_9304.field_49385);
        return comp.method_57536(collector) > 0;
    }

    /**
     * Runs in the caller's tick with no deferral. Drops must already exist, as in Autosow's
     * right-click, which breaks the block before calling this.
     */
    public static void collectNow(class_1937 world, class_2338 pos, class_1657 player){
        if (world.method_8608()) return;
        if (!com.galtarel.config.ConfigManager.get().collector.enable) return;
        if (!isHoeWithCollector(player, world)) return;
        net.minecraft.class_238 box = new net.minecraft.class_238(
                pos.method_10263() + 0.5 - R,
                pos.method_10264() - 0.25,
                pos.method_10260() + 0.5 - R,
                pos.method_10263() + 0.5 + R,
                pos.method_10264() + 1.25,
                pos.method_10260() + 0.5 + R
        );
        for (net.minecraft.class_1542 ent : world.method_18467(net.minecraft.class_1542.class, box)){
            if (!ent.method_5805()) continue;
            if (ent.method_6985() > FRESH_TICKS) continue;
            net.minecraft.class_1799 stack = ent.method_6983();
            if (stack.method_7960()) continue;
            // What does not fit stays on the ground in the entity.
            if (player.method_7270(stack)) ent.method_31472();
        }
    }

    /**
     * There is no config or enchantment check here. Callers check before scheduling, and the check
     * is not repeated when the task runs.
     */
    private static void collectFreshDropsToInventory(class_1937 world, class_2338 pos, net.minecraft.class_1657 player){
        net.minecraft.class_238 box = new net.minecraft.class_238(
                pos.method_10263() + 0.5 - R,
                pos.method_10264() - 0.25,
                pos.method_10260() + 0.5 - R,
                pos.method_10263() + 0.5 + R,
                pos.method_10264() + 1.25,
                pos.method_10260() + 0.5 + R
        );
        for (net.minecraft.class_1542 ent : world.method_18467(net.minecraft.class_1542.class, box)){
            if (ent.method_6985() > FRESH_TICKS) continue;
            if (!ent.method_5805()) continue;
            net.minecraft.class_1799 stack = ent.method_6983();
            if (stack.method_7960()) continue;
            // What does not fit stays on the ground in the entity.
            if (player.method_7270(stack)) ent.method_31472();
        }
    }
}
