// Stand-in for the host: Minecraft's HoeItem.
package net.minecraft;

public class class_1794 extends class_1792 {
    public class_1794(int maxDamage) { super(1, maxDamage); }
}
