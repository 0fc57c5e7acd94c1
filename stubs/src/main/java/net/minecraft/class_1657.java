// Stand-in for the host: Minecraft's PlayerEntity.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();
    private final class_1661 inventory = new class_1661();

    /**
     * Fixed spot, since entities in this stub never move.
     */
    public class_1657(class_1937 world) { super(world, 0.5, 100.0, 0.5); }

    public class_1656 method_31549() { return abilities; }
    public class_1661 method_31548() { return inventory; }
    public boolean method_7270(class_1799 stack) { return inventory.insert(stack); }
    @Override public String toString() { return "player"; }
}
