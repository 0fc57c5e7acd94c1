package com.galtarel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/** Starts the stand-in server in a folder, as the README does, feeds it console lines and returns what it printed. */
final class ServerRun {
    private ServerRun() {}

    static String run(Path dir, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] input = (String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8);
        MinecraftServer.start(dir, new ByteArrayInputStream(input), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The lines n times over, as one block of console input. */
    static String repeat(int n, String... lines) {
        return String.join("\n", java.util.Collections.nCopies(n, String.join("\n", lines)));
    }

    static int count(String out, String text) {
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    static void config(Path dir, String json) throws java.io.IOException {
        java.nio.file.Files.createDirectories(dir.resolve("config"));
        java.nio.file.Files.writeString(dir.resolve("config/farmerenchants.json"), json);
    }

    /** The same, in the development environment. */
    static String runDev(Path dir, String... lines) throws Exception {
        System.setProperty("fabric.development", "true");
        try {
            return run(dir, lines);
        } finally {
            System.clearProperty("fabric.development");
        }
    }
}
