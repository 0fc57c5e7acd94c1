/*
 * Tells whether a stack holds the item of the given block state's block; returns false when that
 * block's item is null.
 */
package com.galtarel.blockenchants;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2680;

public final class BlockEnchantUtil {
    private BlockEnchantUtil() { }


    public static boolean isSameBlockItem(class_2680 state, class_1799 stack) {
        class_1792 want = state.method_26204().method_8389();
        return want != null && stack.method_31574(want);
    }
}
