/*
 * Declares the mod's common settings and registers them with a mod container. The static block
 * passes one ModConfigSpec.Builder to the Common constructor, whose define calls must all run
 * before build() turns the builder into SPEC, so COMMON and SPEC are made together, once, when the
 * class loads. Other code reads each setting through COMMON's ConfigValue fields, and onLoad and
 * onReload only log.
 */
package com.example.autoloot.config;

import com.mojang.logging.LogUtils;

import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

public class AutoLootConfig {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final Common COMMON;
    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        COMMON = new Common(builder);
        SPEC = builder.build();
    }

    public static class Common {
        public final ModConfigSpec.ConfigValue<Boolean> enabled;
        public final ModConfigSpec.ConfigValue<Boolean> collectItems;
        public final ModConfigSpec.ConfigValue<Boolean> collectExperience;
        public final ModConfigSpec.ConfigValue<Boolean> collectMobDrops;
        public final ModConfigSpec.ConfigValue<Double> experienceMultiplier;
        public final ModConfigSpec.ConfigValue<Integer> collectionDelay;
        public final ModConfigSpec.ConfigValue<Double> collectionRadius;
        public final ModConfigSpec.ConfigValue<List<? extends String>> itemBlacklist;

        /**
         * Package-private, so only the static block builds a Common and its values stay tied to
         * SPEC.
         */
        Common(ModConfigSpec.Builder builder) {
            enabled = builder.define("enabled", true);
            collectItems = builder.define("collectItems", true);
            collectExperience = builder.define("collectExperience", true);
            collectMobDrops = builder.define("collectMobDrops", true);
            experienceMultiplier = builder.defineInRange("experienceMultiplier", 1.0, 0.0, 10.0);
            collectionDelay = builder.defineInRange("collectionDelay", 5, 0, 9);
            collectionRadius = builder.defineInRange("collectionRadius", 5.0, 1.0, 16.0);
            // The list may be empty, as it is by default, and each entry must be a String.
            itemBlacklist = builder.defineListAllowEmpty("itemBlacklist", List.of(), () -> "", entry -> entry instanceof String);
        }
    }

    public static void register(ModContainer modContainer) {
        // Registered as the COMMON type, so the settings are not tied to the client or the server
        // alone.
        modContainer.registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    public static void onLoad(final ModConfigEvent.Loading event) {
        LOGGER.info("[AutoLoot] Config loaded");
    }

    public static void onReload(final ModConfigEvent.Reloading event) {
        LOGGER.info("[AutoLoot] Config reloaded");
    }
}
