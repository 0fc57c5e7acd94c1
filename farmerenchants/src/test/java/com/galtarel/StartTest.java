/*
 * Runs the server once in an empty temporary folder and checks its console output: a placed block
 * is shown, held stacks are capped, a command the server does not know is refused and a config
 * file appears.
 */
package com.galtarel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir Path dir;

    @Test
    void startsWithTheModWritesTheDefaultConfigAndCapsStacks() throws Exception {
        String out = ServerRun.run(dir, "setblock 0 64 0 farmland", "show 0 64 0",
                "hold mainhand wheat 100", "hold offhand wheat 30", "inventory", "extrahoney 0 64 0");
        assertTrue(out.contains("0 64 0: minecraft:farmland[moisture=0]"), out);
        // The 100 asked for is cut to 64, the network_cap in the config written during this run,
        // while the offhand's 30 is under it and kept whole.
        assertTrue(out.contains("mainhand: minecraft:wheat x64"), out);
        assertTrue(out.contains("offhand: minecraft:wheat x30"), out);
        assertTrue(out.contains("error: Unknown or incorrect command at 'extrahoney'"), out);
        String config = Files.readString(dir.resolve("config/farmerenchants.json"));
        assertTrue(config.contains("\"network_cap\": 64") && config.contains("\"fortune_3\": 250"), config);
        assertFalse(config.contains("\"enable\": false"), config);
    }
}
