/*
 * Scripted server runs for the beehive enchantments: big_house, honey_overflow and the extra honey
 * a hive carries. Each test passes command lines to ServerRun.run or runDev with its own temporary
 * folder and asserts on the returned text; the runDev cases use the extrahoney debug command.
 * Several tests call run twice on the same folder and rely on the world carrying over between
 * calls.
 */
package com.galtarel;

import static com.galtarel.ServerRun.count;
import static com.galtarel.ServerRun.repeat;
import static com.galtarel.ServerRun.run;
import static com.galtarel.ServerRun.runDev;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtarel.util.HoneyRollCtx;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BeehiveTest {
    @TempDir Path dir;

    /**
     * Builds a script that holds a beehive, enchants it and places it; for example hive("0 64 0",
     * "big_house 2") gives three lines, and with no enchantments only the hold and place lines
     * remain.
     */
    private static String hive(String pos, String... enchantments) {
        StringBuilder out = new StringBuilder("hold mainhand beehive");
        for (String e : enchantments) out.append("\nenchant mainhand farmerenchants:").append(e);
        return out.append("\nplace ").append(pos).toString();
    }

    @Test
    void placedBlocksKeepTheirEnchantmentsAcrossARestartAndHandThemToTheDrop() throws Exception {
        // The enchant particles are checked with count 6 at the block's centre.
        String out = run(dir, hive("0 64 0", "big_house 2"), "tick 20");
        assertTrue(out.contains("particle minecraft:enchant at 0.5 64.5 0.5 count 6"), out);
        // This second run on the same folder sees the placed hive, and it expects the drop to
        // carry big_house 2 and the particles to stop.
        out = run(dir, "break 0 64 0", "items", "tick 20");
        assertTrue(out.contains("minecraft:beehive x1 minecraft:bees=[] minecraft:custom_data={ExtraHoney:0} minecraft:enchantments=[farmerenchants:big_house 2]"), out);
        assertFalse(out.contains("particle minecraft:enchant"), out);
    }

    @Test
    void aNewBlockDoesNotInheritTheRecordOfAnOldOne() throws Exception {
        // Covers two ways of replacing a hive: placing a plain item where an enchanted hive stood,
        // and a bare setblock after 20 ticks; each must read all zeros.
        String out = runDev(dir, hive("0 64 0", "honey_overflow 3"), "setblock 0 64 0 air", hive("0 64 0"), "extrahoney 0 64 0",
                hive("2 64 0", "honey_overflow 3"), "setblock 2 64 0 air", "tick 20", "setblock 2 64 0 beehive", "extrahoney 2 64 0");
        assertEquals(2, count(out, "Extra honey 0, honey_overflow level 0, cap 0"), out);
    }

    @Test
    void bigHouseAddsRoomForBeesToBothTheFullAndTheEnterCheck() throws Exception {
        // A plain hive is expected to turn away the fourth bee at 3, while big_house 2 lets five
        // bees in and turns away the sixth, so each level is expected to add one place.
        String out = run(dir, "setblock 0 64 0 beehive", repeat(4, "bee 0 64 0"), hive("2 64 0", "big_house 2"), repeat(6, "bee 2 64 0"));
        assertTrue(out.contains("bee stayed out, bees inside: 3 (full)"), out);
        assertTrue(out.contains("bee entered, bees inside: 5\nbee stayed out, bees inside: 5 (full)"), out);
    }

    @Test
    void honeyOverflowBanksHoneyOfAFullHiveUpToItsCapAndShowsIt() throws Exception {
        // Both hives start full; sixteen rounds give the bank room to reach its cap, and the
        // asserts expect the enchanted hive to stop at 15 with a matching particle count while the
        // plain hive banks nothing.
        String out = runDev(dir, hive("0 64 0", "honey_overflow 3"), "setblock 0 64 0 beehive[honey_level=5]", "setblock 2 64 0 beehive[honey_level=5]",
                repeat(16, "bee 0 64 0", "bee 2 64 0", "tick 20"), "show 0 64 0", "show 2 64 0", "extrahoney 0 64 0");
        assertTrue(out.contains("0 64 0: minecraft:beehive[honey_level=5] {\"bees\":[],\"ExtraHoney\":15}"), out);
        assertTrue(out.contains("2 64 0: minecraft:beehive[honey_level=5] {\"bees\":[],\"ExtraHoney\":0}"), out);
        assertTrue(out.contains("Extra honey 15, honey_overflow level 3, cap 15"), out);
        assertTrue(out.contains("particle minecraft:dripping_honey at 0.5 64.0 0.5 count 15"), out);
        assertFalse(out.contains("dripping_honey at 2.5"), out);
    }

    @Test
    void aZeroRollThatWouldLiftTheLevelPastFiveBanksTheOverflow() throws Exception {
        // The roll is set on the test thread, so the test relies on the hive code reading it on
        // that same thread.
        HoneyRollCtx.PENDING_ROLL.set(0);
        try {
            // Starting at honey_level 4, this delivery is expected to end at level 5 with 1
            // banked.
            String out = run(dir, hive("0 64 0", "honey_overflow 3"), "setblock 0 64 0 beehive[honey_level=4]", "bee 0 64 0", "tick 20", "show 0 64 0");
            assertTrue(out.contains("0 64 0: minecraft:beehive[honey_level=5] {\"bees\":[],\"ExtraHoney\":1}"), out);
        } finally {
            // Clears the queued roll even if the assert fails, so later tests on this thread never
            // see it.
            HoneyRollCtx.pollPending();
        }
    }

    @Test
    void extraHoneyIsSavedClampedOnLoadRefillsAHarvestedHiveAndTravelsWithTheItem() throws Exception {
        run(dir, hive("0 64 0", "honey_overflow 3"), hive("2 64 0", "honey_overflow 3"), hive("4 64 0", "honey_overflow 3"));
        Path level = dir.resolve("world/level.json");
        String json = Files.readString(level);
        // Each replaceFirst hits the next unedited hive, giving the three hives 7, 3 and 40 in
        // file order.
        for (String extra : new String[] {"7", "3", "40"}) json = json.replaceFirst("\"ExtraHoney\":0}", "\"ExtraHoney\":" + extra + "}");
        Files.writeString(level, json.replace("honey_level=0", "honey_level=5"));
        String out = run(dir, "tick 20", "hold mainhand shears", "use 0 64 0", "use 2 64 0", "use 4 64 0", "show 0 64 0", "show 2 64 0", "show 4 64 0");
        assertTrue(out.contains("dripping_honey") && out.contains(" count 25"), out);
        // Matched by state rather than position: 7 refills the harvested hive to level 5 and
        // leaves 2, and 3 gives level 3 with 0 left.
        assertTrue(out.contains("minecraft:beehive[honey_level=5] {\"bees\":[],\"ExtraHoney\":2}"), out);
        assertTrue(out.contains("minecraft:beehive[honey_level=3] {\"bees\":[],\"ExtraHoney\":0}"), out);
        // 40 is first clamped to the cap of 15, then 5 goes into the refill and 10 stays banked.
        assertTrue(out.contains("minecraft:beehive[honey_level=5] {\"bees\":[],\"ExtraHoney\":10}"), out);
        // The picked item and the placed block must both carry the 10, while the new block starts
        // at honey_level 0.
        out = run(dir, "pick 4 64 0", "break 4 64 0", "pickup 4 64 0", "place 6 64 0", "show 6 64 0");
        assertTrue(out.contains("pick: minecraft:beehive x1 minecraft:bees=[] minecraft:custom_data={ExtraHoney:10}"), out);
        assertTrue(out.contains("6 64 0: minecraft:beehive[honey_level=0] {\"bees\":[],\"ExtraHoney\":10}"), out);
    }
}
