// Stand-in for the host: Minecraft's TallPlantBlock.
package net.minecraft;

public class class_2320 extends class_2261 {
    public class_2320() { }
}
