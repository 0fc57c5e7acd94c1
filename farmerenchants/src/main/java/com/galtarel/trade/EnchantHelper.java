/*
 * Resolves one of this mod's enchantments by path. It takes the server's lookup for registry
 * class_7924.field_41265 and asks it for the key in the farmerenchants namespace, so path "grid"
 * gives farmerenchants:grid.
 */
package com.galtarel.trade;

import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7871;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class EnchantHelper {
    private EnchantHelper() {}

    public static class_6880<class_1887> ench(MinecraftServer server, String path) {
        class_7871<class_1887> lookup = server.method_30611().method_30530(class_7924.field_41265);
        class_5321<class_1887> key = class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("farmerenchants", path));
        return lookup.method_46747(key);
    }
}
