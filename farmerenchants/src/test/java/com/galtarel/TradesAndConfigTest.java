/*
 * Checks from console output which enchanted books villagers offer, that enchantments switched off
 * in the config neither act nor sell, and that the config sets the stack cap. Configs go into the
 * temporary folder before run starts the server.
 */
package com.galtarel;

import static com.galtarel.ServerRun.config;
import static com.galtarel.ServerRun.count;
import static com.galtarel.ServerRun.repeat;
import static com.galtarel.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TradesAndConfigTest {
    @TempDir Path dir;

    /**
     * The tail of an offer line selling a book of the named enchantment and level.
     */
    private static String book(String enchantment) {
        return " -> minecraft:enchanted_book x1 minecraft:stored_enchantments=[farmerenchants:" + enchantment + "]";
    }

    @Test
    void villagersSellTheBooks() throws Exception {
        // The 100 farmer rolls must show each of the four fixed offers 100 times, once per roll,
        // while grid is left to chance: 1 to 30 hits, with "no offer" lines making up the rest,
        // e.g. 12 and 88.
        String out = run(dir, repeat(100, "trades farmer 5"), "trades librarian 3", "trades fisherman 5", "trades shepherd 5");
        assertEquals(100, count(out, "offer: 20 minecraft:emerald + 1 minecraft:book" + book("autosow 1")), out);
        assertEquals(100, count(out, "offer: 15 minecraft:emerald + 2 minecraft:bone_block" + book("fertility 1")), out);
        assertEquals(100, count(out, "offer: 30 minecraft:emerald + 1 minecraft:book" + book("big_house 1")), out);
        assertEquals(100, count(out, "offer: 20 minecraft:emerald + 1 minecraft:book" + book("honey_overflow 1")), out);
        int grid = count(out, "offer: 35 minecraft:emerald + 1 minecraft:book" + book("grid 1"));
        assertTrue(grid >= 1 && grid <= 30 && grid + count(out, "no offer") == 100, out);
        assertTrue(out.contains("offer: 8 minecraft:emerald + 1 minecraft:book" + book("collector 1")), out);
        assertTrue(out.contains("offer: 15 minecraft:emerald + 1 minecraft:water_bucket" + book("oasis 1")), out);
        assertTrue(out.contains("offer: 8 minecraft:emerald + 1 minecraft:book" + book("big_house 2")), out);
        assertTrue(out.contains("offer: 10 minecraft:emerald + 1 minecraft:book" + book("honey_overflow 3")), out);
    }

    @Test
    void disabledEnchantmentsDoNothingAndAreNotSold() throws Exception {
        // Six enchantments are off; big_house is not, so both its books must still be offered.
        config(dir, "{\"autosow\": {\"enable\": false}, \"collector\": {\"enable\": false}, \"fertility\": {\"enable\": false},"
                + " \"oasis\": {\"enable\": false}, \"grid\": {\"enable\": false}, \"honey_overflow\": {\"enable\": false}}");
        String out = run(dir, "setblock 0 64 0 farmland", "setblock 0 65 0 wheat[age=7]", "setblock 1 64 0 farmland", "setblock 1 65 0 wheat",
                "setblock 3 64 0 dirt", "hold mainhand iron_hoe", "enchant mainhand farmerenchants:autosow 1", "enchant mainhand farmerenchants:collector 1",
                "enchant mainhand farmerenchants:fertility 3", "enchant mainhand farmerenchants:oasis 1", "enchant mainhand farmerenchants:grid 1",
                "use 1 65 0", "use 1 64 0", "use 3 64 0", "break 0 65 0", "tick 4", "show 0 65 0", "items",
                "trades farmer 5", "trades librarian 3", "trades fisherman 5", "trades shepherd 5");
        // All three uses must come back PASS, so no handler acts on them.
        assertEquals(3, count(out, ": PASS"), out);
        // Four ticks after the break, the ripe wheat's spot is still air and a single wheat item
        // lies at that block.
        assertTrue(out.contains("0 65 0: minecraft:air") && out.contains("item at 0.5 65.25 0.5: minecraft:wheat x1"), out);
        // Factory counts print in command order: farmer 2, librarian 0, fisherman 0, shepherd 1,
        // the last just before the server stops.
        assertTrue(out.contains("2 trade factories\n0 trade factories\n0 trade factories\n") && out.endsWith("1 trade factories\nServer stopped\n"), out);
        assertTrue(out.contains(book("big_house 1")) && out.contains(book("big_house 2")), out);
    }

    @Test
    void theStackCapComesFromTheConfig() throws Exception {
        // With the cap at 80, a mainhand of 100 is cut to 80, not 64, and the offhand's 70 stays
        // whole.
        config(dir, "{\"network_cap\": 80}");
        String out = run(dir, "hold mainhand wheat 100", "hold offhand wheat 70", "inventory");
        assertTrue(out.contains("mainhand: minecraft:wheat x80\noffhand: minecraft:wheat x70"), out);
    }
}
