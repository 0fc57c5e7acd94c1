// Stand-in for the host: Minecraft's BlockTags (the ones the mod uses).
package net.minecraft;

public final class class_3481 {
    private class_3481() {}

    public static final class_6862<class_2248> field_15480 = class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("minecraft", "small_flowers"));
    public static final class_6862<class_2248> field_20340 = class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("minecraft", "beehives"));
}
