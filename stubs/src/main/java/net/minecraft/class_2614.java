// Stand-in for the host: Minecraft's HopperBlockEntity, an inventory of 5 slots (it moves nothing).
package net.minecraft;

import java.util.Arrays;

public class class_2614 extends class_2586 implements class_1263 {
    private final class_1799[] slots = new class_1799[5];

    public class_2614(class_2338 pos, class_2680 state) {
        super(pos, state);
        Arrays.fill(slots, class_1799.field_8037);
    }

    @Override public int method_5439() { return slots.length; }
    @Override public class_1799 method_5438(int slot) { return slots[slot]; }
    @Override public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }
}
