// Stand-in for the host: Minecraft's ItemEntity; its age grows one a tick. It does not move.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack;
    int age;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }
    public void method_6979(class_1799 stack) { this.stack = stack; }
    public int method_6985() { return age; }
}
