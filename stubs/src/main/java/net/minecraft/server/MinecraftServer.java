// Stand-in for the host: Minecraft's dedicated server. It starts the mods (Fabric Loader stand-in), builds the
// enchantment registry (fortune, feather_falling and every data/<ns>/enchantment/<name>.json of a mod), loads
// world/ from its run folder, fires SERVER_STARTED, then runs console lines through its command dispatcher
// until stop or the end of input; then it saves and fires SERVER_STOPPED.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1887;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

public class MinecraftServer implements Executor {
    private static final Pattern ENCHANTMENT_FILE = Pattern.compile("data/([a-z0-9_.-]+)/enchantment/([a-z0-9_./-]+)\\.json");
    private final Path runDir;
    private final PrintStream out;
    private final class_5455.class_6890 registries;
    final class_3218 world;
    final class_1657 player;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    boolean stopping;

    public static void main(String[] args) throws Exception {
        start(Path.of("").toAbsolutePath(), System.in, System.out);
    }

    /** Starts the mods, then a server in that folder that reads console lines from in and prints to out. */
    public static void start(Path runDir, InputStream in, PrintStream out) throws Exception {
        FabricLoader.getInstance().initializeMods(runDir);
        new MinecraftServer(runDir, out).run(new BufferedReader(new InputStreamReader(in)));
    }

    private MinecraftServer(Path runDir, PrintStream out) throws IOException, URISyntaxException {
        this.runDir = runDir;
        this.out = out;
        registries = new class_5455.class_6890(enchantments());
        world = new class_3218(this, method_27050(class_5218.field_24188));
        player = new class_1657(world);
        ServerConsole.register(dispatcher, this);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25420);
    }

    private static class_2378<class_1887> enchantments() throws IOException, URISyntaxException {
        class_2378<class_1887> registry = new class_2378<>(class_7924.field_41265);
        List<String> files = new ArrayList<>(List.of("data/minecraft/enchantment/fortune.json", "data/minecraft/enchantment/feather_falling.json"));
        for (URL mod : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            if (mod.openConnection() instanceof JarURLConnection jar) {
                jar.getJarFile().stream().map(ZipEntry::getName).forEach(files::add);
            } else {
                Path root = Path.of(mod.toURI()).getParent();
                if (Files.isDirectory(root.resolve("data"))) {
                    try (Stream<Path> walk = Files.walk(root.resolve("data"))) {
                        walk.forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        }
        for (String file : files) {
            Matcher m = ENCHANTMENT_FILE.matcher(file);
            // Each enchantment here is an empty object named after its file; the JSON is never
            // read, while the game loads each enchantment's levels, costs and effects from it.
            if (m.matches()) class_2378.method_10230(registry, class_2960.method_60655(m.group(1), m.group(2)), new class_1887());
        }
        return registry;
    }

    private void run(BufferedReader in) throws IOException {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        print("Server started");
        String line;
        while (!stopping && (line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            try {
                dispatcher.execute(line, new class_2168(this, world));
            } catch (CommandSyntaxException e) {
                print("error: " + e.getMessage());
            } catch (RuntimeException e) {
                print("error: " + e);
                e.printStackTrace();
            }
        }
        world.save();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        print("Server stopped");
    }

    /** Runs the task on a later turn of the server loop (the next tick). */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * The world moves on only when this is called, from the tick console command, not twenty times
     * a second as in the game.
     */
    void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        world.tick();
    }

    public Path method_27050(class_5218 path) { return runDir.resolve("world").resolve(path.relativePath()).normalize(); }
    public class_5455.class_6890 method_30611() { return registries; }
    public void print(String line) { out.println(line); }
}
