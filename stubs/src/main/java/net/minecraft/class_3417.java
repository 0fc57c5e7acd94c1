// Stand-in for the host: Minecraft's SoundEvents (the ones the mod uses).
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14846 = new class_3414("minecraft:item.hoe.till");
    public static final class_3414 field_17611 = new class_3414("minecraft:item.crop.plant");
    public static final class_3414 field_14709 = new class_3414("minecraft:entity.player.levelup");
}
