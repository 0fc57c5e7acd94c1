/*
 * Lets the beehive's bee limit grow with the big_house block enchantment by replacing the constant
 * 3 in method_21856 and method_21848. Both replacements ask galtarel$capacity, which looks up the
 * hive's position in BlockEnchantState on every call.
 */
package com.galtarel.mixin;

import com.galtarel.blockenchants.BlockEnchantData;
import com.galtarel.blockenchants.BlockEnchantState;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_4482;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_4482.class)
public abstract class BigHouseCapacityMixin {

    /**
     * Returns 3 off the server or without data; otherwise 3 plus the highest big_house level,
     * clamped to 0..3. Levels 2 and 5 under ids whose method_12832 is big_house give 5, which
     * clamps to 3, so capacity is 6.
     */
    private int galtarel$capacity() {
        class_4482 self = (class_4482)(Object)this;
        class_1937 w = self.method_10997();
        if (!(w instanceof class_3218 sw)) return 3;

        BlockEnchantData data = BlockEnchantState.get(sw).get(self.method_11016());
        if (data == null || data.levels == null || data.levels.isEmpty()) return 3;

        int lvl = 0;
        for (var e : data.levels.entrySet()) {
            var id = e.getKey();
            Integer v = e.getValue();
            if (id != null && "big_house".equals(id.method_12832()) && v != null) {
                if (v > lvl) lvl = v;
            }
        }
        if (lvl < 0) lvl = 0;
        if (lvl > 3) lvl = 3;
        return 3 + lvl;
    }

    @ModifyConstant(method = "method_21856()Z", constant = @Constant(intValue = 3))
    private int galtarel$capInIsFull(int original) {
        return galtarel$capacity();
    }

    @ModifyConstant(method = "method_21848(Lnet/minecraft/class_4466;)V", constant = @Constant(intValue = 3))
    private int galtarel$capInTryEnter(int original) {
        return galtarel$capacity();
    }
}
