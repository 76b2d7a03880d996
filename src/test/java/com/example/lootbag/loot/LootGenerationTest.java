/*
 * Opens bags through the unified generator with seeded random sources. Checks that stacks stay
 * within the pool and that weights shape how often each outcome is picked. Pools without
 * duplicates give each outcome at most once and skip unknown items, and each enchantment mode
 * gives the expected enchantments.
 */
package com.example.lootbag.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.lootbag.TestGame;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootGenerationTest {
    /**
     * Calls the generator directly with a random source built from the seed, without any bag item.
     */
    private static List<ItemStack> open(TestGame game, BagType bag, long seed) {
        return UnifiedLootGenerator.generate(game.host.server, bag, RandomSource.m_216335_(seed));
    }

    @Test
    void openingABagGivesStacksThePoolAllows(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            game.setPool(BagType.UNCOMMON, TestGame.pool(2, 3, true,
                    TestGame.entry("minecraft:coal", 2, 4, 1), TestGame.entry("minecraft:emerald", 1, 1, 1)));
            game.run("give bountybags:uncommon_loot_bag");
            String out = game.run("use");
            int stacks = 0;
            for (ItemStack stack : game.host.player.m_150109_().f_35974_) {
                if (stack.m_41619_()) continue;
                stacks++;
                String id = stack.m_41720_().toString();
                // Coal stacks must hold at least the pool's minimum of 2. The upper bound of 4 is
                // not checked, because equal coal stacks can merge in one slot above it.
                assertTrue(id.equals("minecraft:coal") && stack.m_41613_() >= 2 || id.equals("minecraft:emerald"), out);
            }
            // Equal stacks merge in the inventory, so one to three slots hold the two or three stacks.
            assertTrue(stacks >= 1 && stacks <= 3, out);
            // The output of using the bag must not name the bag item.
            assertFalse(out.contains("bountybags:uncommon_loot_bag"), out);
        }
    }

    @Test
    void outcomesArePickedByWeightAndQuantitiesStayInRange(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            // Weights 1 and 3 give diamond an expected 3 picks in 4. That is about 300 of 400
            // openings against the floor of 250, and about 100 coal against 60.
            game.setPool(BagType.RARE, TestGame.pool(1, 1, true,
                    TestGame.entry("minecraft:coal", 1, 3, 1), TestGame.entry("minecraft:diamond", 5, 5, 3)));
            Map<String, Integer> picks = new HashMap<>();
            Set<Integer> coalCounts = new HashSet<>();
            for (long seed = 0; seed < 400; seed++) {
                ItemStack stack = open(game, BagType.RARE, seed).get(0);
                picks.merge(stack.m_41720_().toString(), 1, Integer::sum);
                if (stack.m_41720_().toString().equals("minecraft:coal")) coalCounts.add(stack.m_41613_());
                else assertEquals(5, stack.m_41613_());
            }
            assertTrue(picks.get("minecraft:diamond") > 250 && picks.get("minecraft:coal") > 60, picks.toString());
            // Over 400 openings every coal quantity from 1 to 3 appears, so both ends of the
            // inclusive range can be drawn.
            assertEquals(Set.of(1, 2, 3), coalCounts);
        }
    }

    @Test
    void withoutDuplicatesEachOutcomeComesOnceAndUnregisteredOnesNever(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            // There are five rolls but only two outcomes, and duplicates are off. Once both are
            // drawn the pool is spent, so each opening yields exactly two stacks.
            LootPoolDefinition pool = TestGame.pool(5, 5, false,
                    TestGame.entry("minecraft:coal", 1, 1, 1), TestGame.entry("minecraft:emerald", 1, 1, 1));
            game.setPool(BagType.EPIC, pool);
            // A hand-edited file may name an item the game does not have.
            game.store().pool(BagType.EPIC).entries.add(TestGame.entry("minecraft:unknown", 1, 1, 50));
            for (long seed = 0; seed < 20; seed++) {
                List<ItemStack> stacks = open(game, BagType.EPIC, seed);
                assertEquals(Set.of("minecraft:coal", "minecraft:emerald"),
                        Set.of(stacks.get(0).m_41720_().toString(), stacks.get(1).m_41720_().toString()));
                assertEquals(2, stacks.size());
            }
        }
    }

    @Test
    void enchantmentModes(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            LootEntryDefinition exact = TestGame.enchanted("minecraft:diamond_sword", EnchantmentMode.EXACT);
            // EXACT yields exactly these enchantments at these levels, nothing more.
            exact.exactEnchantments.put("minecraft:sharpness", 4);
            exact.exactEnchantments.put("minecraft:looting", 2);
            game.setPool(BagType.LEGENDARY, TestGame.pool(1, 1, true, exact));
            assertEquals(Map.of(TestGame.enchantment("minecraft:sharpness"), 4, TestGame.enchantment("minecraft:looting"), 2),
                    EnchantmentHelper.m_44831_(open(game, BagType.LEGENDARY, 1).get(0)));

            // Every applicable non-curse enchantment at its maximum, skipping those that conflict.
            game.setPool(BagType.LEGENDARY, TestGame.pool(1, 1, true, TestGame.enchanted("minecraft:diamond_chestplate", EnchantmentMode.MAX_COMPATIBLE)));
            ItemStack chestplate = open(game, BagType.LEGENDARY, 2).get(0);
            // Of the mutually exclusive protection kinds only plain protection remains, and curses
            // are left out.
            assertEquals(Map.of(TestGame.enchantment("minecraft:unbreaking"), 3, TestGame.enchantment("minecraft:mending"), 1,
                    TestGame.enchantment("minecraft:protection"), 4, TestGame.enchantment("minecraft:thorns"), 3), chestplate.enchantments());

            // A book takes every enchantment, stored rather than applied.
            game.setPool(BagType.LEGENDARY, TestGame.pool(1, 1, true, TestGame.enchanted("minecraft:enchanted_book", EnchantmentMode.MAX_COMPATIBLE)));
            ItemStack book = open(game, BagType.LEGENDARY, 3).get(0);
            // The book's applied enchantments stay empty and the set goes into its stored
            // enchantments. Names are compared after removing the enchantment.minecraft. prefix.
            assertTrue(book.enchantments().isEmpty());
            assertEquals(Set.of("sharpness", "looting", "unbreaking", "mending", "power", "protection", "thorns"),
                    book.storedEnchantments().keySet().stream().map(e -> e.m_44704_().substring("enchantment.minecraft.".length()))
                            .collect(Collectors.toSet()));
        }
    }

    @Test
    void randomEnchantingStaysOnTheItemAndLeavesOutTreasureWhenBlocked(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            LootEntryDefinition random = TestGame.enchanted("minecraft:bow", EnchantmentMode.RANDOM);
            random.minEnchantPower = 30;
            random.allowTreasure = false;
            game.setPool(BagType.DRAGON, TestGame.pool(1, 1, true, random));
            Set<Enchantment> seen = new HashSet<>();
            for (long seed = 0; seed < 100; seed++) {
                ItemStack bow = open(game, BagType.DRAGON, seed).get(0);
                assertFalse(bow.enchantments().isEmpty());
                bow.enchantments().keySet().forEach(enchantment -> assertTrue(enchantment.m_6081_(bow) && !enchantment.m_6591_()));
                seen.addAll(bow.enchantments().keySet());
            }
            // The treasure enchantment mending never appears. The set seen over these 100 seeds is
            // fixed, so a change to random enchanting or to the seeds shows up here.
            assertEquals(Set.of("power", "unbreaking", "infinity"), seen.stream()
                    .map(e -> e.m_44704_().substring("enchantment.minecraft.".length())).collect(Collectors.toSet()));
        }
    }
}
