// Stand-in for the host: Minecraft's RegistryWrapper; WrapperLookup is only a parameter type here.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {}
}
