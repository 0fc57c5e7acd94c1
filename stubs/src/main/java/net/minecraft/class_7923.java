// Stand-in for the host: Minecraft's Registries (the static ones the mod uses).
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", "data_component_type")));
}
