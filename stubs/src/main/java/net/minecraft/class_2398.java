// Stand-in for the host: Minecraft's ParticleTypes (the ones the mod uses).
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2394 field_11215 = new class_2394("minecraft:enchant");
    public static final class_2394 field_20534 = new class_2394("minecraft:dripping_honey");
}
