// Stand-in for the host: Minecraft's VillagerProfession keys (the ones the mod uses).
package net.minecraft;

public final class class_3852 {
    private class_3852() {}

    private static final class_5321<class_2378<class_3852>> REGISTRY = class_5321.ofRegistry(class_2960.method_60655("minecraft", "villager_profession"));
    public static final class_5321<class_3852> field_17056 = key("farmer");
    public static final class_5321<class_3852> field_17057 = key("fisherman");
    public static final class_5321<class_3852> field_17060 = key("librarian");
    public static final class_5321<class_3852> field_17063 = key("shepherd");

    public static class_5321<class_3852> key(String name) {
        return class_5321.method_29179(REGISTRY, class_2960.method_12829(name));
    }
}
