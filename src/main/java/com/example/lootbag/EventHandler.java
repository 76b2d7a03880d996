/*
 * Decides on each mob death whether to drop a loot bag, and which one. It reads toggles and mob
 * lists from BountyBagsConfig and per-tier chances and dimension multipliers from the server's
 * LootDefinitionStore. Boss mobs with special rates get their own bag from a single roll. Any
 * other eligible mob gets one random draw checked against stacked per-tier thresholds, and those
 * thresholds are scaled first by Nether/End bonuses and then by a per-mob multiplier. At most one
 * bag is dropped per death.
 */
package com.example.lootbag;

import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.LootDefinitionStore;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "bountybags")
public class EventHandler {
    
    /**
     * Used for drop messages; debug-level output is produced only when the config's debug flag is
     * on.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    
    // Tags for dimension-specific bonuses using the biome tag approach
    private static final TagKey<Biome> NETHER_BIOMES = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", "is_nether"));
    /**
     * Biome tags are used rather than a dimension id check, so any biome carrying the Forge tag
     * counts as Nether or End.
     */
    private static final TagKey<Biome> END_BIOMES = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", "is_end"));

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        // Checked first so that no other work happens when drops are turned off globally.
        if (!BountyBagsConfig.ENABLE_DROPS.get()) return; // Check if drops are enabled
        
        if (BountyBagsConfig.ENABLE_DEBUG_LOGGING.get()) {
            LOGGER.debug("Processing mob death event for entity: {}", 
                event.getEntity().m_6095_());
        }

        if (event.getEntity().m_9236_().f_46443_) return;
        // The pattern binding supplies serverLevel, which gives the server for the store lookup,
        // the biome at the death position and the random source.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) return;

        // Drop chances and multipliers come from this per-server store, not from BountyBagsConfig.
        LootDefinitionStore bagConfigurations = LootDefinitionStore.get(serverLevel.m_7654_());
        
        Entity entity = event.getEntity();
        EntityType<?> entityType = entity.m_6095_();
        
        // Get the entity type registry name for checking against lists
        ResourceLocation entityTypeId = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        // An entity type with no registry key can't be matched against any list, so it never drops
        // a bag.
        if (entityTypeId == null) return;
        
        String entityTypeString = entityTypeId.toString();
        ItemStack lootBag = ItemStack.f_41583_;
        
        // Check if this mob can drop bounty bags
        List<String> bossMobs = BountyBagsConfig.getEffectiveBossMobTypes();
        // Uses the merged list, so the three vanilla bosses count as bosses even if the config
        // omits them.
        boolean isBoss = bossMobs.contains(entityTypeString);
        // With the aggressive-mob mode on, the allowedMobTypes list is ignored and any Monster
        // qualifies; bosses qualify in either mode, even if they aren't Monsters.
        boolean canDropBags = BountyBagsConfig.USE_ALL_AGGRESSIVE_MOBS.get() ? 
            (entity instanceof Monster || isBoss) : 
            (BountyBagsConfig.ALLOWED_MOB_TYPES.get().contains(entityTypeString) || isBoss);
        
        if (!canDropBags) return;
        
        // Check dimension-specific bonuses using biome tags
        BlockPos entityPos = entity.m_20183_();
        Holder<Biome> biomeHolder = serverLevel.m_204166_(entityPos);
        
        // Each bonus flag stays false when its toggle is off, so the multiplier blocks below are
        // skipped. A biome carrying both tags would get both multipliers.
        boolean isInNether = false;
        if (BountyBagsConfig.ENABLE_NETHER_BONUS.get()) {
            // Check if the biome is tagged as being part of the Nether
            isInNether = biomeHolder.m_203656_(NETHER_BIOMES);
        }
        
        boolean isInEnd = false;
        if (BountyBagsConfig.ENABLE_END_BONUS.get()) {
            // Check if the biome is tagged as being part of the End
            isInEnd = biomeHolder.m_203656_(END_BIOMES);
        }
        
        RandomSource rand = serverLevel.m_213780_();
        // One draw in [0, 1) decides the whole outcome; every tier is compared against this same
        // value instead of being rolled on its own.
        double randomValue = rand.m_188500_();
        
        // Check if it's a boss mob for special drop rates
        boolean hasBossSpecialRates = BountyBagsConfig.ENABLE_BOSS_SPECIAL_RATES.get();
        // Only the three vanilla boss ids map to a bag; other configured bosses get null here and
        // take the regular tier roll.
        BagType bossBag = getBossBagType(entityTypeString);

        // With special rates off, even vanilla bosses fall through to the regular roll. With them
        // on, a disabled or missed boss bag means no drop, with no fallback to regular tiers.
        if (bossBag != null && hasBossSpecialRates) {
            if (bagConfigurations.enabled(bossBag) && randomValue < bagConfigurations.dropChance(bossBag)) {
                lootBag = new ItemStack(bossBag.item());
            }
        } else {
            // Calculate regular drop rates with bonuses
            double legendaryRate = configuredChance(bagConfigurations, BagType.LEGENDARY);
            double epicRate = configuredChance(bagConfigurations, BagType.EPIC);
            double rareRate = configuredChance(bagConfigurations, BagType.RARE);
            double uncommonRate = configuredChance(bagConfigurations, BagType.UNCOMMON);
            
            // Apply dimension bonuses
            if (isInNether) {
                // Multiplies each tier separately, so the store can boost rarer tiers by a
                // different amount than common ones.
                legendaryRate *= bagConfigurations.netherDropMultiplier(BagType.LEGENDARY);
                epicRate *= bagConfigurations.netherDropMultiplier(BagType.EPIC);
                rareRate *= bagConfigurations.netherDropMultiplier(BagType.RARE);
                uncommonRate *= bagConfigurations.netherDropMultiplier(BagType.UNCOMMON);
            }

            if (isInEnd) {
                legendaryRate *= bagConfigurations.endDropMultiplier(BagType.LEGENDARY);
                epicRate *= bagConfigurations.endDropMultiplier(BagType.EPIC);
                rareRate *= bagConfigurations.endDropMultiplier(BagType.RARE);
                uncommonRate *= bagConfigurations.endDropMultiplier(BagType.UNCOMMON);
            }
            
            // Log dimension bonus application
            if (BountyBagsConfig.ENABLE_DEBUG_LOGGING.get()) {
                if (isInNether) {
                    LOGGER.debug("Applied Nether bonuses - Legendary: {}x, Epic: {}x, Rare: {}x", 
                        bagConfigurations.netherDropMultiplier(BagType.LEGENDARY), bagConfigurations.netherDropMultiplier(BagType.EPIC), bagConfigurations.netherDropMultiplier(BagType.RARE));
                }
                if (isInEnd) {
                    LOGGER.debug("Applied End bonuses - Legendary: {}x, Epic: {}x, Rare: {}x", 
                        bagConfigurations.endDropMultiplier(BagType.LEGENDARY), bagConfigurations.endDropMultiplier(BagType.EPIC), bagConfigurations.endDropMultiplier(BagType.RARE));
                }
            }
            
            // Get individual mob drop rate multiplier
            double individualMultiplier = getIndividualMobMultiplier(entityTypeString);
            // Multiplying by 1.0 would leave the rates unchanged, so skipping is equivalent and
            // only avoids the work.
            if (individualMultiplier != 1.0) {
                legendaryRate *= individualMultiplier;
                epicRate *= individualMultiplier;
                rareRate *= individualMultiplier;
                uncommonRate *= individualMultiplier;
            }
            
            // Determine which bag to drop based on random value
            double cumulative = legendaryRate;
            if (randomValue < cumulative) {
                lootBag = new ItemStack(ItemRegistry.LEGENDARY_LOOT_BAG.get());
            } else if (randomValue < (cumulative += epicRate)) {
                lootBag = new ItemStack(ItemRegistry.EPIC_LOOT_BAG.get());
            } else if (randomValue < (cumulative += rareRate)) {
                lootBag = new ItemStack(ItemRegistry.RARE_LOOT_BAG.get());
            } else if (randomValue < (cumulative += uncommonRate)) {
                lootBag = new ItemStack(ItemRegistry.UNCOMMON_LOOT_BAG.get());
            }
        }

        // lootBag is replaced only when a boss or tier roll succeeds, so this check decides
        // whether anything is logged and dropped.
        if (!lootBag.m_41619_()) {
            // Log successful bag drop for debugging
            if (BountyBagsConfig.ENABLE_DEBUG_LOGGING.get()) {
                LOGGER.debug("Dropping {} at position {} in dimension {} from mob type: {}", 
                    lootBag.m_41720_().m_41466_().getString(), 
                    entity.m_20183_(), 
                    serverLevel.m_46472_().m_135782_(),
                    entityTypeString);
            } else {
                // Log the drop at INFO level when debug logging is off
                LOGGER.info("Dropped {} from {} at {}", 
                    lootBag.m_41720_().m_41466_().getString(), 
                    entityTypeString,
                    entity.m_20183_());
            }
            
            entity.m_19983_(lootBag);
        }
    }
    
    /**
     * Returns null for any id other than the three vanilla bosses; the caller uses null to mean
     * that no boss bag applies.
     */
    private static BagType getBossBagType(String entityTypeString) {
        return switch (entityTypeString) {
            case "minecraft:ender_dragon" -> BagType.DRAGON;
            case "minecraft:warden" -> BagType.WARDEN;
            case "minecraft:wither" -> BagType.WITHER;
            default -> null;
        };
    }

    /**
     * A disabled bag gets 0.0 whatever its stored chance is, so it can never win the roll.
     */
    private static double configuredChance(LootDefinitionStore configurations, BagType bag) {
        return configurations.enabled(bag) ? configurations.dropChance(bag) : 0.0;
    }
    
    /**
     * Gets the individual drop rate multiplier for a specific mob type
     * @param entityTypeString The entity type string (e.g., "minecraft:zombie")
     * @return The multiplier to apply to drop rates for this specific mob
     */
    private static double getIndividualMobMultiplier(String entityTypeString) {
        // Applied after the dimension bonuses and multiplied into every tier. For example, a 0.02
        // rate with a 2x Nether multiplier on a creeper at 1.2 becomes 0.048.
        switch (entityTypeString) {
            case "minecraft:zombie":
                return BountyBagsConfig.ZOMBIE_DROP_MULTIPLIER.get();
            case "minecraft:skeleton":
                return BountyBagsConfig.SKELETON_DROP_MULTIPLIER.get();
            case "minecraft:creeper":
                return BountyBagsConfig.CREEPER_DROP_MULTIPLIER.get();
            case "minecraft:spider":
            // Falls through on purpose so cave spiders share the spider multiplier.
            case "minecraft:cave_spider":
                return BountyBagsConfig.SPIDER_DROP_MULTIPLIER.get();
            case "minecraft:enderman":
                return BountyBagsConfig.ENDERMAN_DROP_MULTIPLIER.get();
            default:
                return 1.0; // No multiplier for unknown mobs
        }
    }
}
