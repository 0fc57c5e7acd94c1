/*
 * Publishes the running server to code outside the lifecycle callbacks. init must run once to
 * register them, after which tryGet returns the server between start and stop and null before
 * start or after stop; the field is volatile so any thread reads the latest value.
 */
package com.galtarel.trade;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class ServerHolder {
    @Nullable private static volatile MinecraftServer SERVER;
    private ServerHolder() {}
    public static void init() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> SERVER = server);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> SERVER = null);
    }
    @Nullable public static MinecraftServer tryGet() { return SERVER; }
}
