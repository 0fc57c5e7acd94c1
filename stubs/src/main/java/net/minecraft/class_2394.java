// Stand-in for the host: Minecraft's ParticleEffect.
package net.minecraft;

public record class_2394(String id) {
    @Override public String toString() { return id; }
}
