// Stand-in for the host: Fabric Loader. It starts every mod's main entrypoint (the agent has applied the
// mixins already) and tells the mods where the game folder is and whether this is a development environment.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.impl.ModMetadata;
import net.minecraft.class_3853;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("");

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public boolean isDevelopmentEnvironment() { return Boolean.getBoolean("fabric.development"); }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    /** Runs every main entrypoint, on fresh events and trades (a start in the same JVM begins clean). */
    public void initializeMods(Path gameDir) throws ReflectiveOperationException {
        this.gameDir = gameDir;
        Event.clearAll();
        class_3853.field_17067.clear();
        for (ModMetadata mod : ModMetadata.all()) {
            for (String main : mod.mains) {
                ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }
}
