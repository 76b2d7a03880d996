/*
 * Collects every problem in a pool rather than stopping at the first one: the roll bounds first,
 * then for each entry its item, quantities, weight and the settings of its enchantment mode.
 * LootDefinitionStore.update saves only when the list comes back empty. UnifiedLootGenerator
 * reuses the item and enchantment lookups to skip entries that would fail here.
 */
package com.example.lootbag.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Checks a pool before it is saved; each message is one sentence, and the callers join them with
 * spaces.
 */
public final class LootValidation {
    private LootValidation() {}

    public static List<String> validate(LootPoolDefinition pool) {
        List<String> errors = new ArrayList<>();
        // The checks are independent, so minRolls 0 with maxRolls -1 gives both of the first two
        // messages.
        if (pool.minRolls < 1) errors.add("The minimum number of stacks must be at least 1.");
        if (pool.maxRolls < pool.minRolls) errors.add("The maximum number of stacks cannot be below the minimum.");
        // Caps the rolls per opening at 64, while the minimum only has to be at least 1.
        if (pool.maxRolls > 64) errors.add("The maximum number of stacks cannot be above 64.");
        for (int index = 0; index < pool.entries.size(); index++) {
            LootEntryDefinition entry = pool.entries.get(index);
            // Outcomes are numbered from 1, as the user counts them.
            String outcome = "Outcome " + (index + 1) + " (" + entry.item + ")";
            // The item check does not stop the other checks, so one outcome can produce several
            // messages.
            if (item(entry.item) == null) errors.add(outcome + " is not a registered item.");
            if (entry.minCount < 1) errors.add(outcome + " needs a minimum quantity of at least 1.");
            if (entry.maxCount < entry.minCount) errors.add(outcome + " has a maximum quantity below its minimum.");
            if (entry.weight < 1) errors.add(outcome + " needs a weight of at least 1.");
            // A null mode counts as NONE, which has nothing more to check.
            if (entry.enchantmentMode == EnchantmentMode.RANDOM) {
                if (entry.minEnchantPower < 1) errors.add(outcome + " needs a minimum enchantment power of at least 1.");
                if (entry.maxEnchantPower < entry.minEnchantPower) {
                    errors.add(outcome + " has a maximum enchantment power below its minimum.");
                }
            } else if (entry.enchantmentMode == EnchantmentMode.EXACT) {
                for (Map.Entry<String, Integer> exact : entry.exactEnchantments.entrySet()) {
                    Enchantment enchantment = enchantment(exact.getKey());
                    int level = exact.getValue();
                    if (enchantment == null) {
                        errors.add(outcome + " has " + exact.getKey() + ", which is not a registered enchantment.");
                    } else if (level < enchantment.m_44702_() || level > enchantment.m_6586_()) {
                        errors.add(outcome + " has " + exact.getKey() + " at level " + level + ", outside "
                            + enchantment.m_44702_() + "-" + enchantment.m_6586_() + ".");
                    }
                }
            }
        }
        return errors;
    }

    /**
     * Null when the id cannot be parsed or names no registered item.
     */
    @Nullable
    static Item item(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return location == null ? null : ForgeRegistries.ITEMS.getValue(location);
    }

    @Nullable
    static Enchantment enchantment(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        // Same lookup as item, but against the enchantment registry.
        return location == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(location);
    }
}
