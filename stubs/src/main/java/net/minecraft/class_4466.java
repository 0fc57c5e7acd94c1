// Stand-in for the host: Minecraft's BeeEntity (one carrying nectar, on its way into a hive).
package net.minecraft;

public class class_4466 extends class_1297 {
    public class_4466(class_1937 world, class_2338 pos) { super(world, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5); }
}
