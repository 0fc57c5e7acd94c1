// Stand-in for the host: Minecraft's DataComponentTypes (the mod's three, and damage and bees that the
// stand-in's tools and beehives keep).
package net.minecraft;

import java.util.List;

public final class class_9334 {
    private class_9334() {}

    public static final class_9331<class_9279> field_49628 = register("custom_data");
    public static final class_9331<class_9304> field_49633 = register("enchantments");
    public static final class_9331<class_9304> field_49643 = register("stored_enchantments");
    public static final class_9331<Integer> DAMAGE = register("damage");
    public static final class_9331<List<Integer>> BEES = register("bees");

    private static <T> class_9331<T> register(String path) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("minecraft", path), class_9331.<T>method_57873().method_57880());
    }
}
