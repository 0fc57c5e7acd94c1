/*
 * Registers one trade factory for class_3852.field_17060, gated on the collector setting as read
 * when the registration callback runs. Each call resolves the collector enchantment through
 * ServerHolder's current server, so that server must be set at that moment. It returns a new
 * class_1914 whose book is built with argument 1, using counts 8 and 1 and the values 3, 20 and
 * 0.05f.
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

public final class LibrarianTrades {
    private LibrarianTrades() {}

    public static void register() {
        // Librarian level 3
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17060, 3, factories -> {
            ConfigManager.ModConfig cfg = ConfigManager.get();
            if (cfg.collector.enable) factories.add((villager, random, ignored) -> {
                class_6880<class_1887> collector = EnchantHelper.ench(ServerHolder.tryGet(), "collector");
                class_1799 book = class_1890.method_61711(new class_1889(collector, 1));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 8),
                        Optional.of(new class_9306(class_1802.field_8529, 1)),
                        book, 3, 20, 0.05f);
            });
        });
    }
}
