/*
 * Registers one trade factory at level 5 for class_3852.field_17057, which exists only if the
 * oasis setting is enabled when the callback runs. Each call resolves the oasis enchantment
 * through ServerHolder's current server, so that server must be set then. It returns a new
 * class_1914 whose book is built with argument 1, using counts 15 and 1 followed by 3, 20 and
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

public final class FishermanTrades {
    private FishermanTrades() {}
    public static void register() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17057, 5, factories -> {
            ConfigManager.ModConfig cfg = ConfigManager.get();
            if (cfg.oasis.enable) factories.add((villager, random, ignored) -> {
                class_6880<class_1887> oasis = EnchantHelper.ench(ServerHolder.tryGet(), "oasis");
                class_1799 book = class_1890.method_61711(new class_1889(oasis, 1));
                return new class_1914(
                        new class_9306(class_1802.field_8687, 15),
                        Optional.of(new class_9306(class_1802.field_8705, 1)),
                        book,
                        3,
                        20,
                        0.05f);
            });
        });
    }
}
