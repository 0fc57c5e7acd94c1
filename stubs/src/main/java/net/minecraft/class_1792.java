// Stand-in for the host: Minecraft's Item: a stack size and, for tools, a durability.
package net.minecraft;

public class class_1792 implements class_1935 {
    final int maxCount;
    final int maxDamage;

    public class_1792(int maxCount, int maxDamage) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
    }

    @Override public class_1792 method_8389() { return this; }
    @Override public String toString() { return class_1802.idOf(this); }
}
