/*
 * Loads farmerenchants.json from the loader's config folder into a static ModConfig that the rest
 * of the mod reads through get() and networkCap(). The nested classes mirror the JSON layout one
 * object per feature, and Gson maps their public fields by their exact names. load() replaces the
 * whole object on each call, so callers should read get() again rather than keep an old reference.
 */
package com.galtarel.config;

import com.galtarel.FarmerEnchants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * farmerenchants.json in the loader's config folder. A missing file is written with the defaults; a field
 * missing from the file keeps its default. get() gives the defaults until load() has run.
 */
public final class ConfigManager {
    /**
     * Pretty printing only affects the defaults file written on first load.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Replaced as a whole by load(); before that it holds the defaults.
     */
    private static ModConfig config = new ModConfig();

    private ConfigManager() {}

    public static void load() {
        // The file name is the mod id plus ".json".
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FarmerEnchants.MOD_ID + ".json");
        try {
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file)) {
                    // Gson returns null for an empty file, which falls back to the defaults here.
                    ModConfig read = GSON.fromJson(r, ModConfig.class);
                    config = read != null ? read : new ModConfig();
                }
            } else {
                config = new ModConfig();
                // Creates the config folder first so the write cannot fail on a missing parent.
                Files.createDirectories(file.getParent());
                try (Writer w = Files.newBufferedWriter(file)) { GSON.toJson(config, w); }
            }
        } catch (IOException | RuntimeException e) {
            FarmerEnchants.LOG.warn("[{}] Could not read {}, using defaults: {}", FarmerEnchants.MOD_ID, file, e.toString());
            config = new ModConfig();
        }
    }

    public static ModConfig get() { return config; }

    /** The most any stack's count reads as (see StackManagerItemStackCountClampMixin). */
    public static int networkCap() { return config.network_cap; }

    /**
     * Field names are the JSON keys exactly, mixing snake_case and camelCase, since no naming
     * policy is set.
     */
    public static final class ModConfig {
        public Autosow autosow = new Autosow();
        public Toggle collector = new Toggle();
        public Toggle fertility = new Toggle();
        public Oasis oasis = new Oasis();
        public Toggle grid = new Toggle();
        public Toggle big_house = new Toggle();
        public Toggle honey_overflow = new Toggle();
        public Farmland farmland = new Farmland();
        public Composter composter = new Composter();
        public int network_cap = 64;
    }

    /**
     * Shared by every feature that only has an on/off switch; subclasses add their own options
     * under the same object.
     */
    public static class Toggle {
        public boolean enable = true;
    }

    public static final class Autosow extends Toggle {
        public boolean requireSeeds = false;
        public boolean enableFortuneMultiplier = true;
    }

    public static final class Oasis extends Toggle {
        public boolean autoApplyOnTilling = true;
    }

    public static final class Farmland {
        public boolean feather_falling_protects_crops = true;
    }

    /** Cash-outs at which a composter gains each enchantment. */
    public static final class Composter {
        /**
         * A value of 0 grants nothing, as ComposterTest checks.
         */
        public int fortune_1 = 20;
        public int bio_boost = 30;
        public int fortune_2 = 100;
        public int magic_pot = 180;
        public int fortune_3 = 250;
    }
}
