/*
 * Scripted server runs for the hoe enchantments autosow, collector, fertility, grid, oasis and
 * Fortune, plus the feather falling farmland option. Each test builds a script of world edits,
 * item commands and uses, runs it with ServerRun.run in a temporary folder, sometimes after
 * writing a config, and asserts on the returned block states, items and inventory.
 */
package com.galtarel;

import static com.galtarel.ServerRun.config;
import static com.galtarel.ServerRun.count;
import static com.galtarel.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HoeEnchantsTest {
    @TempDir Path dir;

    /**
     * A plain iron hoe; holding it again gives a fresh, unenchanted hoe.
     */
    private static final String HOE = "hold mainhand iron_hoe";
    /**
     * One mature wheat crop on farmland at 0 65 0.
     */
    private static final String CROP = "setblock 0 64 0 farmland\nsetblock 0 65 0 wheat[age=7]";

    @Test
    void autosowReplantsABrokenMatureCropWithASeedFromItsDrops() throws Exception {
        String out = run(dir, CROP, HOE, "enchant mainhand farmerenchants:autosow 1", "break 0 65 0", "tick 2", "show 0 65 0", "items");
        // The crop is replanted at age 0 and one seed is left on the ground, so the replant took
        // exactly one seed from the drops.
        assertTrue(out.contains("0 65 0: minecraft:wheat[age=0]"), out);
        assertTrue(out.contains("minecraft:wheat_seeds x1 age 2"), out);
    }

    @Test
    void autosowReplantsNothingForAnImmatureCropACropOffFarmlandOrAPlainHoe() throws Exception {
        // Three cases: a crop one age short of mature, a mature crop on dirt, and a mature crop
        // broken with a fresh, unenchanted hoe.
        String out = run(dir, HOE, "enchant mainhand farmerenchants:autosow 1",
                "setblock 0 64 0 farmland", "setblock 0 65 0 wheat[age=6]", "break 0 65 0",
                "setblock 2 64 0 dirt", "setblock 2 65 0 wheat[age=7]", "break 2 65 0",
                "tick 2", HOE, "setblock 4 64 0 farmland", "setblock 4 65 0 wheat[age=7]", "break 4 65 0", "tick 2",
                "show 0 65 0", "show 2 65 0", "show 4 65 0");
        // The text "5 0: minecraft:air" matches each of the three show lines, so 3 means no spot
        // was replanted.
        assertEquals(3, count(out, "5 0: minecraft:air"), out);
    }

    @Test
    void requireSeedsTakesTheSeedFromTheInventoryAndLeavesTheSpotEmptyWithout() throws Exception {
        config(dir, "{\"autosow\": {\"requireSeeds\": true}}");
        // One seed in the inventory covers the first replant only; the second break finds none.
        String out = run(dir, CROP, HOE, "enchant mainhand farmerenchants:autosow 1", "give wheat_seeds 1",
                "break 0 65 0", "tick 2", "show 0 65 0", "inventory", "setblock 0 65 0 wheat[age=7]", "break 0 65 0", "tick 2", "show 0 65 0");
        assertTrue(out.contains("0 65 0: minecraft:wheat[age=0]") && out.contains("0 65 0: minecraft:air"), out);
        // The inventory seed must have been used, even though the broken crop drops seeds of its
        // own.
        assertFalse(out.contains("slot 0: minecraft:wheat_seeds"), out);
    }

    @Test
    void rightClickHarvestsAndReplantsAMatureCropForOneDurabilityAndNoneInCreative() throws Exception {
        // The second use hits the age-0 crop; the last use is in creative mode.
        String out = run(dir, CROP, HOE, "enchant mainhand farmerenchants:autosow 1", "use 0 65 0", "show 0 65 0", "inventory",
                "use 0 65 0", "gamemode creative", "setblock 0 65 0 wheat[age=7]", "use 0 65 0", "inventory");
        assertTrue(out.contains("use 0 65 0: SUCCESS\n0 65 0: minecraft:wheat[age=0]"), out);
        // An immature crop is passed on rather than harvested.
        assertTrue(out.contains("use 0 65 0: PASS"), out);
        // Both inventory listings show damage 1, so neither the PASS use nor the creative harvest
        // costs durability.
        assertEquals(2, count(out, "farmerenchants:autosow 1] minecraft:damage=1\n"), out);
    }

    @Test
    void fortuneMultipliesEachFreshProduceDropOnceOverTheGrid() throws Exception {
        StringBuilder field = new StringBuilder();
        // A 3 by 3 field of mature wheat centred on 0 65 0, the area grid 1 covers.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) field.append("setblock ").append(x).append(" 64 ").append(z).append(" farmland\nsetblock ")
                .append(x).append(" 65 ").append(z).append(" wheat[age=7]\n");
        String out = run(dir, field.toString(), HOE, "enchant mainhand farmerenchants:autosow 1", "enchant mainhand farmerenchants:grid 1",
                "enchant mainhand minecraft:fortune 3", "use 0 65 0", "items");
        // The pattern needs a space right after "wheat", so seed stacks never match.
        Matcher m = Pattern.compile("minecraft:wheat x(\\d+) age").matcher(out);
        int stacks = 0;
        while (m.find()) {
            stacks++;
            int n = Integer.parseInt(m.group(1));
            assertTrue(n == 2 || n == 3, out);
        }
        // Exactly one wheat stack per crop, each multiplied by Fortune to 2 or 3.
        assertEquals(9, stacks, out);
    }

    @Test
    void collectorPutsTheFreshDropsOfEveryReplantedSpotInTheInventory() throws Exception {
        // Breaking one crop with grid also harvests and replants the neighbour at 1 65 0.
        String out = run(dir, CROP, "setblock 1 64 0 farmland", "setblock 1 65 0 wheat[age=7]", HOE,
                "enchant mainhand farmerenchants:collector 1", "enchant mainhand farmerenchants:autosow 1", "enchant mainhand farmerenchants:grid 1",
                "break 0 65 0", "tick 4", "items", "inventory", "show 1 65 0");
        assertFalse(out.contains("item at"), out);
        // Both crops' wheat and seeds end up in the inventory and none on the ground.
        assertTrue(out.contains("slot 0: minecraft:wheat x2") && out.contains("slot 1: minecraft:wheat_seeds x2"), out);
        assertTrue(out.contains("1 65 0: minecraft:wheat[age=0]"), out);
    }

    @Test
    void collectorLeavesWhatDoesNotFitInTheInventoryOnTheGround() throws Exception {
        // 35 stacks of stone fill slots 0 to 34, and 63 seeds in slot 35 leave room for exactly
        // one more seed.
        String out = run(dir, CROP, "setblock 2 64 0 farmland", "setblock 2 65 0 wheat[age=7]", ServerRun.repeat(35, "give stone 64"),
                "give wheat_seeds 63", HOE, "enchant mainhand farmerenchants:collector 1", "break 0 65 0", "tick 4",
                "enchant mainhand farmerenchants:autosow 1", "use 2 65 0", "items", "inventory");
        // The single free place takes one seed, and the asserts below expect the rest of both
        // harvests on the ground.
        assertTrue(out.contains("slot 35: minecraft:wheat_seeds x64"), out);
        // Item ages 4 and 0 show how many ticks each drop has lain there.
        assertTrue(out.contains("0.5: minecraft:wheat x1 age 4\nitem at 0.5 65.25 0.5: minecraft:wheat_seeds x1 age 4"), out);
        assertTrue(out.contains("2.5 65.25 0.5: minecraft:wheat x1 age 0\nitem at 2.5 65.25 0.5: minecraft:wheat_seeds x1 age 0"), out);
    }

    @Test
    void fertilityGrowsYoungCropsToItsLevelBelowMaturityAndAutosowReplantsThere() throws Exception {
        // A fresh wheat crop and a fresh beetroot crop, each grown with the hoe at a different
        // fertility level.
        String out = run(dir, "setblock 0 64 0 farmland", "setblock 0 65 0 wheat", "setblock 1 64 0 farmland", "setblock 1 65 0 beetroots",
                HOE, "enchant mainhand farmerenchants:fertility 3", "use 0 65 0", "show 0 65 0", "use 0 65 0", "inventory",
                "enchant mainhand farmerenchants:fertility 5", "use 1 65 0", "show 1 65 0",
                "enchant mainhand farmerenchants:autosow 1", "setblock 0 65 0 wheat[age=7]", "break 0 65 0", "tick 2", "show 0 65 0");
        // Fertility 3 grows the wheat to age 3, and a second use then passes.
        assertTrue(out.contains("0 65 0: minecraft:wheat[age=3]\nuse 0 65 0: PASS"), out);
        assertTrue(out.contains("fertility 3] minecraft:damage=1\n"), out);
        // Fertility 5 is higher than the beetroots' maximum age of 3, so they stop one short of
        // maturity, at 2.
        assertTrue(out.contains("1 65 0: minecraft:beetroots[age=2]"), out);
        // With autosow, the replanted wheat grows straight to the fertility level, 5.
        assertTrue(out.contains("0 65 0: minecraft:wheat[age=5]"), out);
    }

    @Test
    void gridTillsItsAreaAroundObstaclesAndPlantsTheOffHandSeeds() throws Exception {
        StringBuilder field = new StringBuilder();
        // Two 5 by 5 dirt fields, centred on x 0 and x 10.
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) field.append("setblock ").append(x).append(" 64 ").append(z).append(" dirt\nsetblock ")
                .append(x + 10).append(" 64 ").append(z).append(" dirt\n");
        String out = run(dir, field.toString(), "setblock 1 64 1 coarse_dirt", "setblock 0 64 1 grass_block", "setblock -1 64 1 dirt_path",
                "setblock 1 65 -1 stone", "setblock 0 65 0 stone", "setblock -1 65 -1 short_grass",
                HOE, "hold offhand wheat_seeds 20", "enchant mainhand farmerenchants:grid 1", "use 0 64 0", "inventory",
                "show 1 64 1", "show 0 64 1", "show -1 64 1", "show 1 64 -1", "show 0 64 0", "show -1 65 -1", "show 2 64 2", "items",
                "hold offhand wheat_seeds 0", "enchant mainhand farmerenchants:grid 2", "use 10 64 0", "inventory");
        // Of the 9 cells grid 1 covers, the stone above 1 64 -1 blocks one, leaving 8 till sounds
        // and damage 8.
        assertEquals(8, count(out.substring(0, out.indexOf("use 0 64 0")), "sound minecraft:item.hoe.till"), out);
        // Coarse dirt only becomes dirt, so 7 cells turn to farmland; the stone above the centre
        // blocks one planting, so 6 seeds are planted and 20 leaves 14.
        assertTrue(out.contains("damage=8\noffhand: minecraft:wheat_seeds x14"), out);
        assertTrue(out.contains("1 64 1: minecraft:dirt\n0 64 1: minecraft:farmland") && out.contains("-1 64 1: minecraft:farmland"), out);
        assertTrue(out.contains("1 64 -1: minecraft:dirt\n0 64 0: minecraft:farmland"), out);
        assertTrue(out.contains("-1 65 -1: minecraft:wheat[age=0]\n2 64 2: minecraft:dirt"), out);
        // The short grass above -1 64 -1 is dropped as an item so that the cell can be tilled and
        // planted.
        assertTrue(out.contains("minecraft:short_grass x1"), out);
        // Grid 2 on the second field covers 5 by 5 = 25 cells, so the durability damage rises from
        // 8 to 33.
        assertTrue(out.contains("grid 2] minecraft:damage=33\n"), out);
    }

    @Test
    void gridPlantsExistingFarmlandFromTheOffHand() throws Exception {
        String out = run(dir, "setblock 0 64 0 farmland", "setblock 1 64 0 farmland", HOE, "hold offhand carrot 5",
                "enchant mainhand farmerenchants:grid 1", "use 0 64 0", "show 1 65 0", "inventory");
        // Both farmland cells get a carrot, so 5 leave 3.
        assertTrue(out.contains("1 65 0: minecraft:carrots[age=0]") && out.contains("offhand: minecraft:carrot x3"), out);
    }

    @Test
    void oasisKeepsStoredFarmlandMoistAcrossARestartForThreeDurabilityPerNewCell() throws Exception {
        String out = run(dir, "setblock 0 64 0 farmland", "setblock 1 64 0 farmland", HOE, "enchant mainhand farmerenchants:oasis 1",
                "use 0 64 0", "use 0 64 0", "inventory", "setblock 3 64 0 farmland", "tick 20", "show 0 64 0", "show 3 64 0");
        // The second use on the same cell costs nothing, so the damage stays at 3.
        assertTrue(out.contains("oasis 1] minecraft:damage=3\n"), out);
        // Farmland that oasis never stored dries back to dirt within 20 ticks.
        assertTrue(out.contains("0 64 0: minecraft:farmland[moisture=7]\n3 64 0: minecraft:dirt"), out);
        assertTrue(Files.exists(dir.resolve("world/data/farmerenchants_oasis_minecraft_overworld.json")));
        // This run on the same folder puts farmland back at 0 64 0, and it stays moist because the
        // stored cell survived the restart.
        out = run(dir, "setblock 0 64 0 farmland", "tick 20", "show 0 64 0");
        assertTrue(out.contains("0 64 0: minecraft:farmland[moisture=7]"), out);
    }

    @Test
    void oasisLeavesAStoreFileItCannotReadUntouched() throws Exception {
        Path file = dir.resolve("world/data/farmerenchants_oasis_minecraft_overworld.json");
        Files.createDirectories(file.getParent());
        // Unparseable content that the run must leave byte for byte as it is.
        Files.writeString(file, "[64");
        run(dir, "setblock 3 64 0 farmland", HOE, "enchant mainhand farmerenchants:oasis 1", "use 3 64 0");
        assertEquals("[64", Files.readString(file));
    }

    @Test
    void tillingWithGridAndOasisStoresTheNewFarmland() throws Exception {
        String out = run(dir, "setblock 0 64 0 dirt", "setblock 1 64 0 dirt", "setblock 1 65 0 wheat", HOE,
                "enchant mainhand farmerenchants:grid 1", "enchant mainhand farmerenchants:oasis 1", "use 0 64 0", "inventory", "tick 20", "show 1 64 0");
        // Two dirt cells: 1 each for tilling plus 3 each for oasis gives 8.
        assertTrue(out.contains("damage=8\n"), out);
        // The cell under the young wheat is still tilled and stored.
        assertTrue(out.contains("1 64 0: minecraft:farmland[moisture=7]"), out);
    }

    @Test
    void featherFallingBootsKeepFarmlandUntrampledButStillHurt() throws Exception {
        String out = run(dir, "setblock 0 64 0 farmland", "fall 0 64 0 3", "show 0 64 0",
                "setblock 0 64 0 farmland", "hold feet iron_boots", "enchant feet minecraft:feather_falling 1", "fall 0 64 0 5", "show 0 64 0");
        // A 3-block fall without boots tramples the farmland.
        assertTrue(out.contains("0 64 0: minecraft:dirt"), out);
        // With feather falling boots, a 5-block fall still costs 2 health but the farmland stays.
        assertTrue(out.contains("player took 2 fall damage, health 18.0\n0 64 0: minecraft:farmland"), out);
        // With the option turned off, the same booted fall tramples again.
        config(dir, "{\"farmland\": {\"feather_falling_protects_crops\": false}}");
        out = run(dir, "setblock 0 64 0 farmland", "hold feet iron_boots", "enchant feet minecraft:feather_falling 1", "fall 0 64 0 5", "show 0 64 0");
        assertTrue(out.contains("0 64 0: minecraft:dirt"), out);
    }
}
