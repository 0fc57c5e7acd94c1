/*
 * Scripted server runs for the composter: counting cash-outs, enchantments granted at the
 * configured thresholds, bio_boost and magic_pot effects, hopper output and carrying state on the
 * broken item. Each test may first write a config with ServerRun.config and then asserts on the
 * text of a run, reading counts and enchantments through the composterdebug command in the runDev
 * cases.
 */
package com.galtarel;

import static com.galtarel.ServerRun.config;
import static com.galtarel.ServerRun.count;
import static com.galtarel.ServerRun.repeat;
import static com.galtarel.ServerRun.run;
import static com.galtarel.ServerRun.runDev;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComposterTest {
    @TempDir Path dir;

    /**
     * One cash-out per round: fill the composter to level 8, use it, then advance a tick so the
     * next round is counted separately.
     */
    private static String cashOuts(int n, String pos) {
        return repeat(n, "setblock " + pos + " composter[level=8]", "use " + pos, "tick");
    }

    /**
     * Builds a JSON config with only the composter section, so every other option keeps its
     * default.
     */
    private static String thresholds(int f1, int bio, int f2, int pot, int f3) {
        return "{\"composter\": {\"fortune_1\": " + f1 + ", \"bio_boost\": " + bio + ", \"fortune_2\": " + f2 + ", \"magic_pot\": " + pot + ", \"fortune_3\": " + f3 + "}}";
    }

    @Test
    void cashOutsAreCountedPerComposterOncePerTick() throws Exception {
        // The last two uses have no tick between them, so the count is expected to rise only from
        // 2 to 3 while all four uses still give bone meal.
        String out = runDev(dir, cashOuts(2, "0 64 0"), "composterdebug 0 64 0", "composterdebug 5 64 5",
                "setblock 0 64 0 composter[level=8]", "use 0 64 0", "setblock 0 64 0 composter[level=8]", "use 0 64 0", "composterdebug 0 64 0", "items");
        assertTrue(out.contains("Composter cash-outs 2, enchantments {}\nComposter cash-outs 0"), out);
        assertTrue(out.contains("Composter cash-outs 3, enchantments {}\nitem at"), out);
        assertEquals(4, count(out, "minecraft:bone_meal"), out);
    }

    @Test
    void thresholdsEnchantTheComposterOnceEachUpToTheLargest() throws Exception {
        // 19 stays below the default first threshold of 20; the further 241 reach 260 cash-outs,
        // yet the count is expected to stop at 250, the largest threshold.
        String out = runDev(dir, cashOuts(19, "0 64 0"), "composterdebug 0 64 0", cashOuts(241, "0 64 0"), "composterdebug 0 64 0");
        assertTrue(out.contains("Composter cash-outs 19, enchantments {}"), out);
        // One level-up sound for each of the five thresholds: 20, 30, 100, 180 and 250.
        assertEquals(5, count(out, "sound minecraft:entity.player.levelup"), out);
        String last = out.substring(out.lastIndexOf("Composter cash-outs"));
        assertTrue(last.startsWith("Composter cash-outs 250,") && last.contains("minecraft:fortune=3") && last.contains("farmerenchants:bio_boost=1")
                && last.contains("farmerenchants:magic_pot=1"), last);
    }

    @Test
    void fortuneIsNeverLoweredAndZeroThresholdsGrantNothing() throws Exception {
        // Only fortune_1 is set, at 2, so three cash-outs are expected to leave the count at 2.
        config(dir, thresholds(2, 0, 0, 0, 0));
        String out = runDev(dir, "hold mainhand composter", "enchant mainhand minecraft:fortune 3", "place 0 64 0", cashOuts(3, "0 64 0"),
                cashOuts(3, "2 64 0"), "composterdebug 0 64 0", "composterdebug 2 64 0");
        // The composter placed from a Fortune III item keeps level 3 at the threshold, while the
        // plain one gets level 1.
        assertTrue(out.contains("Composter cash-outs 2, enchantments {minecraft:fortune=3}\nComposter cash-outs 2, enchantments {minecraft:fortune=1}"), out);
        config(dir, thresholds(0, 0, 0, 0, 0));
        // With every threshold at 0, the count is expected to reach 3 and no enchantment or sound
        // to follow.
        out = runDev(dir, cashOuts(3, "4 64 0"), "composterdebug 4 64 0");
        assertTrue(out.contains("Composter cash-outs 3, enchantments {}") && !out.contains("levelup"), out);
    }

    @Test
    void fortuneBoneMealAndMagicPotBooksGoIntoAHopperBelowAndOverflowThere() throws Exception {
        // Thresholds of 1 grant fortune_3 and magic_pot on the first cash-out.
        config(dir, thresholds(0, 0, 0, 1, 1));
        String out = run(dir, "setblock 0 63 0 hopper", cashOuts(250, "0 64 0"), "show 0 63 0", cashOuts(40, "3 64 0"), "items");
        String hopper = out.substring(out.indexOf("0 63 0: minecraft:hopper"));
        // The first line of the hopper's show output must not be empty.
        assertFalse(hopper.substring(0, hopper.indexOf('\n')).contains("[empty]"), hopper);
        // Bone meal the hopper cannot take is expected beside the hopper at y 63.25 and never
        // above the composter, whereas the composter without a hopper drops at y 64.25.
        assertTrue(out.contains("item at 0.5 63.25 0.5: minecraft:bone_meal"), out);
        assertTrue(out.contains("item at 3.5 64.25 0.5: minecraft:bone_meal"), out);
        assertFalse(out.contains("item at 0.5 64.25 0.5"), out);
        assertTrue(out.contains("minecraft:enchanted_book x1 minecraft:stored_enchantments=[farmerenchants:"), out);
    }

    @Test
    void magicPotDropsOneOfTheModsBooksOnSomeCashOuts() throws Exception {
        config(dir, thresholds(0, 0, 0, 1, 0));
        String out = run(dir, cashOuts(300, "0 64 0"), "items");
        int books = count(out, "minecraft:enchanted_book");
        // The book chance is random, so the test only bounds the count of books over 300
        // cash-outs, between 5 and 60.
        assertTrue(books >= 5 && books <= 60, out);
        // Every book must be one of the mod's.
        assertEquals(books, count(out, "minecraft:enchanted_book x1 minecraft:stored_enchantments=[farmerenchants:"), out);
    }

    @Test
    void bioBoostDoublesTheChanceOfEachItemAndAnEmptyComposterAlwaysTakesTheFirst() throws Exception {
        config(dir, thresholds(0, 1, 0, 0, 0));
        // The single cash-out gives the composter at 0 its bio_boost; each trial then resets both
        // composters to level 1 and offers one wheat seed.
        String out = run(dir, cashOuts(1, "0 64 0"), "hold mainhand wheat_seeds 64",
                repeat(200, "setblock 0 64 0 composter[level=1]", "hold mainhand wheat_seeds", "use 0 64 0", "show 0 64 0"),
                repeat(200, "setblock 2 64 0 composter[level=1]", "hold mainhand wheat_seeds", "use 2 64 0", "show 2 64 0"),
                repeat(20, "setblock 4 64 0 composter", "hold mainhand wheat_seeds", "use 4 64 0", "show 4 64 0"));
        int boosted = count(out, "0 64 0: minecraft:composter[level=2]");
        int plain = count(out, "2 64 0: minecraft:composter[level=2]");
        // With wheat seeds' 30% chance, about 60 of 200 are expected plain and about 120 with the
        // chance doubled; the bounds leave room for randomness.
        assertTrue(boosted > 90 && plain < 90 && plain > 25, boosted + " " + plain);
        // All 20 seeds offered to an empty composter must raise it to level 1.
        assertEquals(20, count(out, "4 64 0: minecraft:composter[level=1]"), out);
    }

    @Test
    void aBrokenComposterCarriesItsCountAndEnchantmentsToWhereItIsPlaced() throws Exception {
        // Three cash-outs reach both thresholds, 2 for bio_boost and 3 for magic_pot.
        config(dir, thresholds(0, 2, 0, 3, 0));
        // A magic pot book from the third cash-out would otherwise be picked up into the hand first.
        String out = runDev(dir, cashOuts(3, "0 64 0"), "pickup 0 64 0", "hold mainhand stone 0", "break 0 64 0", "items",
                "pickup 0 64 0", "place 5 64 5", "composterdebug 5 64 5", "composterdebug 0 64 0", "hold mainhand composter",
                "setblock 5 64 5 air", "place 5 64 5", "composterdebug 5 64 5");
        // The dropped item must carry both the count and the enchantments.
        assertTrue(out.contains("minecraft:composter x1 farmerenchants:composter_cashouts=3 minecraft:enchantments=["), out);
        // The placed composter gets the count and the enchantments, and the spot it was broken
        // from reads 0.
        assertTrue(out.contains("Composter cash-outs 3, enchantments {farmerenchants:magic_pot=1, farmerenchants:bio_boost=1}\nComposter cash-outs 0, enchantments {}"), out);
        // A fresh composter item placed where the carried one stood is expected to read the count
        // of 3 with no enchantments.
        assertTrue(out.endsWith("Composter cash-outs 3, enchantments {}\nServer stopped\n"), out);
    }
}
