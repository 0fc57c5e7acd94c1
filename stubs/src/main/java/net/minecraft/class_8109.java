// Stand-in for the host: Minecraft's DamageSources.
package net.minecraft;

public final class class_8109 {
    public class_1282 method_48827() { return new class_1282("fall"); }
}
