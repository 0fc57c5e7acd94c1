// Stand-in for the host: Minecraft's DamageSource.
package net.minecraft;

public record class_1282(String name) {
    @Override public String toString() { return name; }
}
