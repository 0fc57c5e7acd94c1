// Stand-in for the host: Minecraft's CommandRegistryAccess (only handed to command registration).
package net.minecraft;

public final class class_7157 {
}
