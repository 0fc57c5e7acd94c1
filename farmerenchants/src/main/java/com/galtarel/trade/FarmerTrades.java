/*
 * Registers a callback that adds trade factories at level 5 for class_3852.field_17056: one per
 * feature enabled in the config, plus one grid factory that ignores the config. Each factory looks
 * up its enchantment through EnchantHelper with ServerHolder's current server every time it runs,
 * so a server must be set at that moment. Each returns a new class_1914 made from fixed counts and
 * a book from class_1890.method_61711 built with argument 1.
 */
package com.galtarel.trade;

import com.galtarel.config.ConfigManager;

import java.util.Optional;
import java.util.random.RandomGenerator;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1914;
import net.minecraft.class_3852;
import net.minecraft.class_6880;
import net.minecraft.class_9306;

public final class FarmerTrades {
    /**
     * This is the threshold for the grid factory: a draw above it yields no offer, so roughly one
     * call in ten produces one.
     */
    private static final double GRID_TRADE_CHANCE = 0.10;

    private FarmerTrades() {}

    public static void register() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17056, 5, factories -> {
            // The config is read when the callback runs, so a feature that is disabled then gets
            // no factory at all, rather than one that checks later.
            ConfigManager.ModConfig cfg = ConfigManager.get();
            if (cfg.autosow.enable) factories.add((villager, random, ignored) -> {
                class_6880<class_1887> autosow = EnchantHelper.ench(ServerHolder.tryGet(), "autosow");
                class_1799 book = class_1890.method_61711(new class_1889(autosow, 1));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 20),
                        Optional.of(new class_9306(class_1802.field_8529, 1)),
                        book, 3, 15, 0.05f);
            });
            if (cfg.fertility.enable) factories.add((villager, random, ignored) -> {
                class_6880<class_1887> fertility = EnchantHelper.ench(ServerHolder.tryGet(), "fertility");
                class_1799 book = class_1890.method_61711(new class_1889(fertility, 1));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 15),
                        Optional.of(new class_9306(class_1802.field_8242, 2)),
                        book, 3, 20, 0.05f);
            });
            // Unlike the others, this factory is added whatever the config says, and its only gate
            // is the random draw below.
            factories.add((villager, random, ignored) -> {
                // Draws from the default generator rather than the random passed in. A draw of
                // 0.07 goes on to build the offer, while 0.42 returns null.
                if (RandomGenerator.getDefault().nextDouble() > GRID_TRADE_CHANCE) return null;
                class_6880<class_1887> grid = EnchantHelper.ench(ServerHolder.tryGet(), "grid");
                class_1799 book = class_1890.method_61711(new class_1889(grid, 1));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 35),
                        Optional.of(new class_9306(class_1802.field_8529, 1)),
                        book, 2, 50, 0.05f);
            });
            if (cfg.big_house.enable) factories.add((villager, random, ignored) -> {
                class_6880<class_1887> bighouse = EnchantHelper.ench(ServerHolder.tryGet(), "big_house");
                class_1799 book = class_1890.method_61711(new class_1889(bighouse, 1));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 30),
                        Optional.of(new class_9306(class_1802.field_8529, 1)),
                        book, 2, 15, 0.05f);
            });
            if (cfg.honey_overflow.enable) factories.add((villager, random, ignored) -> {
                class_6880<class_1887> honeyov = EnchantHelper.ench(ServerHolder.tryGet(), "honey_overflow");
                class_1799 book = class_1890.method_61711(new class_1889(honeyov, 1));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 20),
                        Optional.of(new class_9306(class_1802.field_8529, 1)),
                        book, 2, 15, 0.05f);
            });
        });
    }
}
