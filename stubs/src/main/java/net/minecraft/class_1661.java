// Stand-in for the host: Minecraft's PlayerInventory (36 slots); a new stack fills matching stacks, then
// empty slots.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    /**
     * Main slots only; Minecraft's player inventory also has armor and off-hand slots.
     */
    private final class_1799[] slots = new class_1799[36];

    public class_1661() { Arrays.fill(slots, class_1799.field_8037); }

    @Override public int method_5439() { return slots.length; }
    @Override public class_1799 method_5438(int slot) { return slots[slot]; }
    @Override public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

    /** True when all of the stack found room. */
    public boolean insert(class_1799 stack) {
        for (class_1799 slot : slots) {
            if (stack.method_7960()) break;
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                int move = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                if (move > 0) {
                    slot.method_7933(move);
                    stack.method_7934(move);
                }
            }
        }
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }
}
