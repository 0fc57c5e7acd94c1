// Stand-in for the host: Minecraft's EnchantmentHelper (the calls the mod makes).
package net.minecraft;

public final class class_1890 {
    private class_1890() {}

    public static class_9304 method_57532(class_1799 stack) {
        return stack.method_58695(class_9334.field_49633, class_9304.field_49385);
    }

    public static class_1799 method_61711(class_1889 entry) {
        class_1799 book = new class_1799(class_1802.field_8598);
        class_9304.class_9305 builder = new class_9304.class_9305(class_9304.field_49385);
        builder.method_57547(entry.enchantment(), entry.level());
        book.method_57379(class_9334.field_49643, builder.method_57549());
        return book;
    }

    /** The highest level among the entity's equipped stacks. */
    public static int method_8203(class_6880<class_1887> enchantment, class_1309 entity) {
        int level = 0;
        for (class_1304 slot : class_1304.values()) level = Math.max(level, method_57532(entity.getEquippedStack(slot)).method_57536(enchantment));
        return level;
    }
}
