/*
 * Implements a loot bag item whose stack limit comes from its bag type and whose tooltip adds two
 * hint lines. On the server-side branch of the use handler, the bag is either inspected or opened.
 * It is inspected when m_6144_ is true: a permitted player receives a loot snapshot and the stack
 * stays untouched. Otherwise the bag is opened: luck rolls may first raise it along the uncommon,
 * rare, epic and legendary chain, then loot is generated for the resulting type. Each generated
 * stack is handed to the player, one bag is taken from the held stack, the result is logged and
 * ten particles are spawned.
 */
package com.example.lootbag;

import com.example.lootbag.editor.LootEditorAccess;
import com.example.lootbag.editor.LootEditorNetwork;
import com.example.lootbag.loot.BagStackSizes;
import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.UnifiedLootGenerator;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;

public class LootBagItem extends Item {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    public LootBagItem(Properties properties) {
        super(properties);
    }
    
    /**
     * Looks up the bag type of this item and lets BagStackSizes pick the limit, so the stack
     * passed in never changes the result for a given bag item.
     */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        BagType bagType = BagType.byItem(this);
        return BagStackSizes.get(bagType);
    }
    
    /**
     * The parent's lines come first; the open hint is grey and the view hint dark grey.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("tooltip.bountybags.right_click_to_open").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.bountybags.shift_right_click_to_view").m_130940_(ChatFormatting.DARK_GRAY));
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bagStack = player.m_21120_(hand);
        
        // All opening and viewing needs both server types; the pattern variables bound here are
        // used for messages, loot generation and particles.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            // Viewing returns before any loot work, so it never consumes the bag; an item that
            // maps to no bag type sends an empty id, and the third argument is always false here.
            if (player.m_6144_()) {
                if (LootEditorAccess.canView(serverPlayer)) {
                    BagType bag = BagType.byItem(bagStack.m_41720_());
                    LootEditorNetwork.sendSnapshot(serverPlayer, bag == null ? "" : bag.id(), false);
                } else {
                    serverPlayer.m_213846_(Component.m_237113_("You do not have permission to view Bounty Bags loot."));
                }
                return InteractionResultHolder.m_19090_(bagStack);
            }
            
            // Log attempt to open
            if (BountyBagsConfig.ENABLE_DEBUG_LOGGING.get()) {
                LOGGER.debug("Player {} attempting to open bag: {}", 
                    serverPlayer.m_7755_().getString(), bagStack.m_41720_().m_41466_().getString());
            }
            
            // Apply luck tier upgrade if enabled
            Item itemToGenerate = bagStack.m_41720_();
            
            // Only itemToGenerate changes, never the held stack, so an upgrade alters which loot
            // is rolled while the bag taken afterwards is still the original one.
            if (BountyBagsConfig.ENABLE_LUCK_TIER_UPGRADE.get()) {
                // The cast truncates toward zero, so 2.7 luck gives two rolls and anything below 1
                // gives none.
                int luckLevel = (int) serverPlayer.m_36336_();
                int maxTiers = BountyBagsConfig.LUCK_MAX_TIER_UPGRADES.get();
                int tiersUpgraded = 0;
                
                // Get base chance setting
                double baseChance = BountyBagsConfig.LUCK_TIER_UPGRADE_CHANCE.get();
                boolean useDiminishing = BountyBagsConfig.ENABLE_LUCK_DIMINISHING_RETURNS.get();
                double diminishingFactor = BountyBagsConfig.LUCK_DIMINISHING_RETURNS.get();
                
                // Roll for each point of luck - each roll can upgrade 1 tier
                if (luckLevel > 0 && baseChance > 0) {
                    // One roll per luck point, ending early once tiersUpgraded reaches maxTiers;
                    // with luck 5 and maxTiers 2 at most two upgrades happen. A success on a bag
                    // with no next tier changes nothing but still uses up that roll.
                    for (int roll = 0; roll < luckLevel && tiersUpgraded < maxTiers; roll++) {
                        // Apply diminishing returns based on how many tiers we've already upgraded
                        double effectiveChance = baseChance;
                        // With baseChance 0.5 and a factor of 0.25 the chances run 0.5, then 0.375
                        // after one upgrade, then 0.28125 after two; a factor of 1 or more gives
                        // zero or a negative chance right after the first upgrade.
                        if (useDiminishing) {
                            // Calculate diminishing returns: baseChance * (1 - reduction) ^ tiersUpgraded
                            effectiveChance = baseChance * Math.pow(1.0 - diminishingFactor, tiersUpgraded);
                        }
                        
                        // Stop if effective chance is 0 or negative
                        if (effectiveChance <= 0) {
                            // Without diminishing returns the chance stays at baseChance, which
                            // the outer check requires to be positive, so only the diminishing
                            // formula can reach this stop.
                            break;
                        }
                        
                        // Roll against the effective chance
                        if (level.f_46441_.m_188501_() < effectiveChance) {
                            Item before = itemToGenerate;
                            // getUpgradedBagItem hands back its argument when there is no next
                            // tier, so the identity test below is what tells a real step from a
                            // no-op, and only real steps raise the exponent used above.
                            Item after = getUpgradedBagItem(itemToGenerate);
                            // If we successfully upgraded, increment counter and apply
                            if (after != itemToGenerate) {
                                itemToGenerate = after;
                                tiersUpgraded++;
                                // Each upgrade makes exactly one log call: detailed at debug level
                                // in debug mode, a short info line otherwise.
                                if (BountyBagsConfig.ENABLE_DEBUG_LOGGING.get()) {
                                    LOGGER.debug("Luck upgrade applied! {} -> {} (Luck: {}, Upgrades: {}/{})", 
                                        before.m_41466_().getString(), after.m_41466_().getString(),
                                        luckLevel, tiersUpgraded, maxTiers);
                                } else {
                                    LOGGER.info("Player {} upgraded bag from {} to {} using luck", 
                                        serverPlayer.m_7755_().getString(), 
                                        before.m_41466_().getString(), 
                                        after.m_41466_().getString());
                                }
                                
                                // A message naming the new tier goes out on every step, so an
                                // uncommon bag raised twice sends two messages, naming rare and
                                // then epic.
                                serverPlayer.m_213846_(Component.m_237110_(
                                    "message.bountybags.luck_upgrade",
                                    itemToGenerate.m_41466_()
                                ));
                            }
                        }
                    }
                }
            }
            
            // Generate loot based on the potentially upgraded bag type
            BagType type = BagType.byItem(itemToGenerate);
            // Loot follows the possibly upgraded item; an item with no bag type yields an empty
            // list, and the steps below still take the bag and log zero items.
            List<ItemStack> items = type == null
                    ? new ArrayList<>()
                    : UnifiedLootGenerator.generate(serverLevel.m_7654_(), type, serverLevel.m_213780_());
            
            // Debug: Log generated items
            if (BountyBagsConfig.ENABLE_DEBUG_LOGGING.get()) {
                LOGGER.debug("Generated {} items from {} for player {}", 
                    items.size(), 
                    itemToGenerate.m_41466_().getString(),
                    serverPlayer.m_7755_().getString());
                for (ItemStack item : items) {
                    LOGGER.debug("  - {} x{}", item.m_41720_().m_41466_().getString(), item.m_41613_());
                }
            }
            
            // Give items to player
            items.forEach(item -> {
                // A stack reaches m_36176_ only when m_36054_ returns false for it.
                if (!player.m_150109_().m_36054_(item)) {
                    player.m_36176_(item, false);
                }
            });
            
            // Consume the bag
            bagStack.m_41774_(1);
            
            // Log the opening
            LOGGER.info("Player {} opened {} and received {} items", 
                serverPlayer.m_7755_().getString(),
                itemToGenerate.m_41466_().getString(),
                items.size());
            
            // Play particle effect
            for (int i = 0; i < 10; i++) {
                // Horizontal draws are shifted by 0.5 and halved, so a draw of 0.9 becomes 0.2,
                // while the vertical draw is only halved, so 0.9 becomes 0.45.
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                double offsetY = level.f_46441_.m_188500_() * 0.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                serverLevel.m_8767_(
                    ParticleTypes.f_123748_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0.1
                );
            }
            
            return InteractionResultHolder.m_19096_(bagStack);
        }
        
        // Reached whenever the server-side check fails; the result is built from the held stack
        // and the level's m_5776_ value.
        return InteractionResultHolder.m_19092_(bagStack, level.m_5776_());
    }
    
    /**
     * Upgrades a loot bag to the next tier for luck-based rewards
     */
    private Item getUpgradedBagItem(Item currentItem) {
        // Identity comparisons against the registered items move a bag exactly one tier per call,
        // so two successful rolls take uncommon to epic.
        if (currentItem == ItemRegistry.UNCOMMON_LOOT_BAG.get()) {
            return ItemRegistry.RARE_LOOT_BAG.get();
        } else if (currentItem == ItemRegistry.RARE_LOOT_BAG.get()) {
            return ItemRegistry.EPIC_LOOT_BAG.get();
        } else if (currentItem == ItemRegistry.EPIC_LOOT_BAG.get()) {
            return ItemRegistry.LEGENDARY_LOOT_BAG.get();
        }
        // Any item outside the three listed tiers also comes back unchanged, which the caller
        // treats as no upgrade.
        return currentItem; // No upgrade for Legendary bags
    }
}
