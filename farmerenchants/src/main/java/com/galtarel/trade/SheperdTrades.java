/*
 * Registers trade factories at level 5 for class_3852.field_17063, one for big_house and one for
 * honey_overflow, each added only if its setting is enabled when the callback runs. Every call
 * resolves the enchantment through ServerHolder's current server and returns a new class_1914.
 */
package com.galtarel.trade;

import com.galtarel.config.ConfigManager;

import java.util.Optional;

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

public final class SheperdTrades {
    private SheperdTrades() {}
    public static void register() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17063, 5, factories -> {
            ConfigManager.ModConfig cfg = ConfigManager.get();
            if (cfg.big_house.enable) factories.add((villager, random, ignored) -> {
                class_6880<class_1887> bighouse = EnchantHelper.ench(ServerHolder.tryGet(), "big_house");
                // Built with argument 2, where FarmerTrades uses 1 for the same enchantment. The
                // counts are also lower here (8 against 30), and the integer that follows the book
                // is 5 rather than 2.
                class_1799 book = class_1890.method_61711(new class_1889(bighouse, 2));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 8),
                        Optional.of(new class_9306(class_1802.field_8529, 1)),
                        book,
                        5,
                        15,
                        0.05f);
            });
            if (cfg.honey_overflow.enable) factories.add((villager, random, ignored) -> {
                class_6880<class_1887> honeyov = EnchantHelper.ench(ServerHolder.tryGet(), "honey_overflow");
                // Uses argument 3 here with counts 10 and 1, where FarmerTrades uses argument 1
                // and a count of 20 for this enchantment.
                class_1799 book = class_1890.method_61711(new class_1889(honeyov, 3));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 10),
                        Optional.of(new class_9306(class_1802.field_8529, 1)),
                        book,
                        5,
                        15,
                        0.05f);
            });
        });
    }
}
