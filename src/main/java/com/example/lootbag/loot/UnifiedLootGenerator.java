package com.example.lootbag.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Rolls the stacks one bag opening gives from that bag's pool in the server's store; every random
 * draw comes from the given source.
 */
public final class UnifiedLootGenerator {
    private UnifiedLootGenerator() {}

    public static List<ItemStack> generate(MinecraftServer server, BagType bag, RandomSource random) {
        // The stored pool, not a copy; nothing here changes it, because picks are removed from the
        // separate candidates list.
        LootPoolDefinition pool = LootDefinitionStore.get(server).pool(bag);
        // Unregistered items and non-positive weights can never be picked, so they are left out.
        List<LootEntryDefinition> candidates = new ArrayList<>();
        for (LootEntryDefinition entry : pool.entries) {
            if (entry.weight >= 1 && LootValidation.item(entry.item) != null) candidates.add(entry);
        }
        int stacks = between(random, pool.minRolls, pool.maxRolls);
        List<ItemStack> result = new ArrayList<>();
        // Without duplicates each pick removes its outcome, so the bag may give fewer stacks.
        for (int index = 0; index < stacks && !candidates.isEmpty(); index++) {
            int total = 0;
            for (LootEntryDefinition entry : candidates) total += entry.weight;
            // total is at least 1 here: candidates is not empty and each of its weights is at
            // least 1.
            int roll = random.m_188503_(total);
            int picked = 0;
            while (roll >= candidates.get(picked).weight) roll -= candidates.get(picked++).weight;
            // remove returns the picked entry, so it is used and taken out in one step.
            result.add(create(pool.allowDuplicates ? candidates.get(picked) : candidates.remove(picked), random));
        }
        return result;
    }

    private static ItemStack create(LootEntryDefinition entry, RandomSource random) {
        Item item = LootValidation.item(entry.item);
        boolean book = item instanceof EnchantedBookItem;
        ItemStack stack = new ItemStack(item, between(random, entry.minCount, entry.maxCount));
        EnchantmentMode mode = entry.enchantmentMode == null ? EnchantmentMode.NONE : entry.enchantmentMode;
        switch (mode) {
            case EXACT -> {
                for (Map.Entry<String, Integer> exact : entry.exactEnchantments.entrySet()) {
                    Enchantment enchantment = LootValidation.enchantment(exact.getKey());
                    // Unknown enchantment ids are skipped here, where validation would report
                    // them.
                    if (enchantment != null) enchant(stack, book, enchantment, exact.getValue());
                }
            }
            // The helper may hand back a different stack, which replaces the one made above.
            case RANDOM -> stack = EnchantmentHelper.m_220292_(random, stack,
                between(random, entry.minEnchantPower, entry.maxEnchantPower), entry.allowTreasure);
            case MAX_COMPATIBLE -> {
                // Registry order decides which of two conflicting enchantments is kept.
                List<Enchantment> applied = new ArrayList<>();
                for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
                    // A book skips the stack check, so it can take enchantments the stack itself
                    // would not accept.
                    if (enchantment.m_6589_() || !(book || enchantment.m_6081_(stack))) continue;
                    if (applied.stream().anyMatch(other -> !enchantment.m_44695_(other))) continue;
                    enchant(stack, book, enchantment, enchantment.m_6586_());
                    applied.add(enchantment);
                }
            }
            case NONE -> { }
        }
        return stack;
    }

    private static void enchant(ItemStack stack, boolean book, Enchantment enchantment, int level) {
        // A book keeps them as stored enchantments rather than active ones.
        if (book) EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(enchantment, level));
        else stack.m_41663_(enchantment, level);
    }

    /**
     * A value from min to max inclusive; a max below min (a hand-edited file) gives min.
     */
    private static int between(RandomSource random, int min, int max) {
        // Example: min 2 and max 5 gives 2 plus a draw from 0 to 3, so 2 to 5.
        return min + random.m_188503_(Math.max(1, max - min + 1));
    }
}
