// Stand-in for the host: Minecraft's Enchantment. The stand-in registry holds one per definition file
// (data/<namespace>/enchantment/<name>.json); what an enchantment does is up to the code that asks its level.
package net.minecraft;

public final class class_1887 {
}
