// Stand-in for the host: Minecraft's ServerCommandSource (the console).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer server, class_3218 world) {
    public class_3218 method_9225() { return world; }
    public void method_45068(class_2561 message) { server.print(message.toString()); }
}
