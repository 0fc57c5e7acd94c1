/*
 * Defines one item data component holding an Integer, stored with Codec.INT, and registers it
 * under the mod's namespace as "composter_cashouts". COMPOSTER_CASHOUTS is built when the class
 * loads, but it only becomes reachable by id once register() has run.
 */
package com.galtarel.data;

import com.galtarel.FarmerEnchants;
import com.mojang.serialization.Codec;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public final class ModDataComponents {
    private ModDataComponents() {}

    /** Cash-outs of the composter an item was broken from. */
    public static final class_9331<Integer> COMPOSTER_CASHOUTS = class_9331.<Integer>method_57873().method_57881(Codec.INT).method_57880();

    public static void register() {
        // Shows up on items as farmerenchants:composter_cashouts, the key ComposterTest looks for.
        class_2378.method_10230(class_7923.field_49658, class_2960.method_60655(FarmerEnchants.MOD_ID, "composter_cashouts"), COMPOSTER_CASHOUTS);
    }
}
