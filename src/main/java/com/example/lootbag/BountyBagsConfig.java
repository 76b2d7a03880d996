/*
 * Declares and registers the mod's Forge config spec: feature toggles, luck-upgrade tuning, mob
 * eligibility lists and per-mob drop multipliers, each held in a static field. A single static
 * block builds every value in section order and freezes them into SPEC, so all the fields are
 * assigned before any other code reads them. Other code reads the values through their get
 * methods, and getEffectiveBossMobTypes merges the configured boss list with the built-in vanilla
 * bosses. onLoad listens on the mod event bus and reports the config state whenever this mod's
 * config loads or reloads.
 */
package com.example.lootbag;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "bountybags", bus = Mod.EventBusSubscriber.Bus.MOD)
public class BountyBagsConfig {
    /**
     * Shared by the whole static block; every define call must happen before SPEC is built, or
     * that value would be left out of the spec.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds every value defined below and is assigned last in the static block, once all sections
     * have been pushed and popped.
     */
    public static final ForgeConfigSpec SPEC;
    
    // Mob type configuration
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_MOB_TYPES;
    /**
     * Read directly only by getEffectiveBossMobTypes and onLoad; drop code goes through the merged
     * list so the vanilla bosses can't be removed by editing the config.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BOSS_MOB_TYPES;

    // Individual mob drop rate multipliers
    public static final ForgeConfigSpec.DoubleValue ZOMBIE_DROP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SKELETON_DROP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue CREEPER_DROP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SPIDER_DROP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ENDERMAN_DROP_MULTIPLIER;
    
    // General configuration
    public static final ForgeConfigSpec.BooleanValue ENABLE_DROPS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_NETHER_BONUS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_END_BONUS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BOSS_SPECIAL_RATES;
    public static final ForgeConfigSpec.BooleanValue USE_ALL_AGGRESSIVE_MOBS; // Allow all aggressive mobs to drop bags
    public static final ForgeConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING; // Enable debug logging for troubleshooting
    public static final ForgeConfigSpec.BooleanValue ALLOW_PUBLIC_LOOT_VIEW;
    /**
     * Limited to 0 through 4, the span of Minecraft permission levels; values outside it fail
     * validation.
     */
    public static final ForgeConfigSpec.IntValue LOOT_EDITOR_PERMISSION_LEVEL;

    // Luck effect configuration
    public static final ForgeConfigSpec.BooleanValue ENABLE_LUCK_TIER_UPGRADE;
    /**
     * Limited to 0.0 to 1.0 because it is a probability.
     */
    public static final ForgeConfigSpec.DoubleValue LUCK_TIER_UPGRADE_CHANCE;
    public static final ForgeConfigSpec.IntValue LUCK_MAX_TIER_UPGRADES;
    public static final ForgeConfigSpec.BooleanValue ENABLE_LUCK_DIMINISHING_RETURNS;
    /**
     * The upper bound stops at 0.99: with the stated formula a factor of 1.0 would make every
     * upgrade after the first have zero chance.
     */
    public static final ForgeConfigSpec.DoubleValue LUCK_DIMINISHING_RETURNS;

    // Vanilla bosses always treated as bounty bag sources; configured bossMobTypes adds to this list.
    public static final List<String> BUILTIN_BOSS_MOB_TYPES = List.of(
        "minecraft:ender_dragon",
        "minecraft:warden",
        "minecraft:wither"
    );

    /** User-configured boss mobs plus vanilla bosses. */
    public static List<String> getEffectiveBossMobTypes() {
        // Starts from the configured entries, so their order and any duplicates among them are
        // kept; only the built-ins are checked against what is already present.
        List<String> merged = new ArrayList<>();
        // Iterates as Object and converts with String.valueOf, which works for whatever element
        // type the list holds.
        for (Object o : BOSS_MOB_TYPES.get()) {
            merged.add(String.valueOf(o));
        }
        // Adds each vanilla boss only if the user didn't list it. For example, configured
        // ["minecraft:wither"] gives ["minecraft:wither", "minecraft:ender_dragon",
        // "minecraft:warden"].
        for (String id : BUILTIN_BOSS_MOB_TYPES) {
            if (!merged.contains(id)) {
                merged.add(id);
            }
        }
        // A fresh list is built and wrapped on each call, so callers get a read-only snapshot and
        // can't change the built-in list.
        return Collections.unmodifiableList(merged);
    }
    
    static {
        // General settings
        BUILDER.comment("Bounty Bags Configuration").push("general");
        // Each push opens a TOML section; the matching pop must come before the next push, or
        // later keys would nest under the wrong section.
        ENABLE_DROPS = BUILDER.comment("Whether bounty bags should drop from mobs at all")
                .define("enableDrops", true);
        ENABLE_NETHER_BONUS = BUILDER.comment("Whether mobs in the Nether should have increased drop rates")
                .define("enableNetherBonus", true);
        ENABLE_END_BONUS = BUILDER.comment("Whether mobs in the End should have increased drop rates")
                .define("enableEndBonus", true);
        ENABLE_BOSS_SPECIAL_RATES = BUILDER.comment("Whether boss mobs should use special drop rates")
                .define("enableBossSpecialRates", true);
        USE_ALL_AGGRESSIVE_MOBS = BUILDER.comment("Whether to allow ALL aggressive/hostile mobs to drop bounty bags (ignores allowedMobTypes list)")
                .define("useAllAggressiveMobs", true);
        ENABLE_DEBUG_LOGGING = BUILDER.comment("Enable detailed debug logging for troubleshooting (logs bag drops, openings, luck upgrades, etc.)")
                .define("enableDebugLogging", false);
        ALLOW_PUBLIC_LOOT_VIEW = BUILDER.comment("Allow non-operators to open the read-only bag outcome viewer")
                .define("allowPublicLootView", true);
        LOOT_EDITOR_PERMISSION_LEVEL = BUILDER.comment("Minecraft command permission level required to edit bag loot on a server (2 is the normal operator level)")
                .defineInRange("lootEditorPermissionLevel", 2, 0, 4);
        BUILDER.pop();

        // Luck effect settings
        BUILDER.comment("Luck enchantment effects - Luck-based upgrades use diminishing returns: each successive upgrade becomes harder. " +
                "Formula: chance = baseChance * (1 - diminishingFactor)^upgradesApplied. " +
                "Example: with 8% base chance and 50% diminishing, first upgrade = 8%, second = 4%, third = 2%, fourth = 1%").push("luck_effects");
        ENABLE_LUCK_TIER_UPGRADE = BUILDER.comment("Enable luck-based tier upgrades when opening bags")
                .define("enableLuckTierUpgrade", true);
        LUCK_TIER_UPGRADE_CHANCE = BUILDER.comment("Base chance per luck point to upgrade bag tier (0.0 = 0%, 1.0 = 100%)")
                .defineInRange("luckTierUpgradeChance", 0.08, 0.0, 1.0);
        LUCK_MAX_TIER_UPGRADES = BUILDER.comment("Maximum number of tier upgrades possible per bag opening")
                .defineInRange("luckMaxTierUpgrades", 1, 1, 3);
        ENABLE_LUCK_DIMINISHING_RETURNS = BUILDER.comment("Enable diminishing returns for luck-based upgrades (makes each upgrade harder)")
                .define("enableLuckDiminishingReturns", true);
        // Despite the name, this is used as the diminishing factor in the formula above, so 0.5
        // halves the chance after each upgrade.
        LUCK_DIMINISHING_RETURNS = BUILDER.comment("Diminishing returns multiplier applied to each successive upgrade (0.0 = no diminishing, <1.0 = diminishing, avoid 1.0 to prevent zero chance)")
                .defineInRange("luckDiminishingReturns", 0.5, 0.0, 0.99);
        BUILDER.pop();


        
        // Mob type configuration
        BUILDER.comment("Mob type configuration").push("mob_types");
        
        // Default allowed mobs
        List<String> defaultAllowedMobs = List.of(
            "minecraft:zombie",
            "minecraft:skeleton", 
            "minecraft:creeper",
            "minecraft:spider",
            "minecraft:cave_spider",
            "minecraft:enderman",
            "minecraft:blaze",
            "minecraft:ghast",
            "minecraft:witch",
            "minecraft:pillager",
            "minecraft:vindicator",
            "minecraft:evoker",
            "minecraft:husk",
            "minecraft:stray",
            "minecraft:drowned",
            "minecraft:phantom",
            "minecraft:ravager",
            "minecraft:piglin_brute",
            "minecraft:zombified_piglin",
            "minecraft:hoglin",
            "minecraft:zoglin",
            "minecraft:wither_skeleton",
            "minecraft:guardian",
            "minecraft:elder_guardian",
            "minecraft:shulker",
            "minecraft:vex",
            "minecraft:slime",
            "minecraft:magma_cube"
        );
        
        // Default boss mobs
        List<String> defaultBossMobs = List.of(
            "minecraft:ender_dragon",
            "minecraft:warden",
            "minecraft:wither"
        );

        // The validator accepts only String elements, so a list containing a number or table fails
        // validation.
        ALLOWED_MOB_TYPES = BUILDER
            .comment("List of mob types that can drop bounty bags (use entity type registry names)")
            .defineList("allowedMobTypes", defaultAllowedMobs, obj -> obj instanceof String);

        // The defaults match BUILTIN_BOSS_MOB_TYPES, so a fresh config doesn't trigger the
        // omission message in onLoad.
        BOSS_MOB_TYPES = BUILDER
            .comment("List of mob types considered as bosses (use entity type registry names)")
            .defineList("bossMobTypes", defaultBossMobs, obj -> obj instanceof String);

        BUILDER.pop();

        // Individual mob drop rate multipliers
        BUILDER.comment("Individual mob drop rate multipliers").push("individual_mob_multipliers");
        
        ZOMBIE_DROP_MULTIPLIER = BUILDER.comment("Drop rate multiplier specifically for zombies")
                .defineInRange("zombieDropMultiplier", 1.0, 0.0, 10.0);
        
        SKELETON_DROP_MULTIPLIER = BUILDER.comment("Drop rate multiplier specifically for skeletons")
                .defineInRange("skeletonDropMultiplier", 1.0, 0.0, 10.0);
        
        CREEPER_DROP_MULTIPLIER = BUILDER.comment("Drop rate multiplier specifically for creepers")
                .defineInRange("creeperDropMultiplier", 1.2, 0.0, 10.0);
        
        SPIDER_DROP_MULTIPLIER = BUILDER.comment("Drop rate multiplier specifically for spiders")
                .defineInRange("spiderDropMultiplier", 0.8, 0.0, 10.0);
        
        ENDERMAN_DROP_MULTIPLIER = BUILDER.comment("Drop rate multiplier specifically for endermen")
                .defineInRange("endermanDropMultiplier", 1.25, 0.0, 10.0);
        
        BUILDER.pop();

        // Freezes the definitions; all fields are final and assigned above, so nothing can be
        // added after this.
        SPEC = BUILDER.build();
    }
    
    /**
     * Runs on the mod bus for config load and reload events.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Returns early for configs of any other mod id.
        if (!event.getConfig().getModId().equals("bountybags")) {
            return;
        }

        LOGGER.info("Bounty Bags config loaded/reloaded");
        
        if (ENABLE_DEBUG_LOGGING.get()) {
            LOGGER.info("Debug logging is ENABLED - detailed logs will be generated");
        } 

        // Compares against the raw configured list, not the merged one, so the message fires once
        // for each built-in boss the user left out.
        List<? extends String> configured = BOSS_MOB_TYPES.get();
        for (String id : BUILTIN_BOSS_MOB_TYPES) {
            if (!configured.contains(id)) {
                LOGGER.info(
                    "bossMobTypes omits built-in boss {} — it is still treated as a boss for bounty bag drops. "
                        + "Add it under bossMobTypes in config/bountybags-common.toml to persist the full default list and suppress this message.",
                    id);
            }
        }
    }
}
