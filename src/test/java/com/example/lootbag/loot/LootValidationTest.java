/*
 * Checks the messages LootValidation returns for pool limits, outcome fields and enchantment
 * settings. Each message names the outcome by its 1-based position and item, messages follow
 * outcome order, and one outcome can add several.
 */
package com.example.lootbag.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.lootbag.TestGame;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootValidationTest {
    @Test
    void poolAndOutcomeRules(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            // A bare item name passes, read in the default namespace, and 64 is the highest
            // allowed stack count.
            assertEquals(List.of(), LootValidation.validate(TestGame.pool(1, 64, true, TestGame.entry("diamond", 1, 1, 1))));
            // A pool with no outcomes raises no outcome error, so only the stack-count rule shows.
            assertEquals(List.of("The minimum number of stacks must be at least 1."), LootValidation.validate(TestGame.pool(0, 1, true)));
            assertEquals(List.of("The maximum number of stacks cannot be below the minimum."), LootValidation.validate(TestGame.pool(3, 2, true)));
            assertEquals(List.of("The maximum number of stacks cannot be above 64."), LootValidation.validate(TestGame.pool(1, 65, true)));

            LootPoolDefinition pool = TestGame.pool(1, 1, true, TestGame.entry("minecraft:coal", 1, 1, 1),
                    TestGame.entry("not an id", 1, 1, 1), TestGame.entry("minecraft:coal", 0, 0, 1),
                    TestGame.entry("minecraft:coal", 3, 2, 0));
            // Outcome 4 collects both its quantity and weight errors, so checking goes on after an
            // outcome's first failure.
            assertEquals(List.of("Outcome 2 (not an id) is not a registered item.",
                    "Outcome 3 (minecraft:coal) needs a minimum quantity of at least 1.",
                    "Outcome 4 (minecraft:coal) has a maximum quantity below its minimum.",
                    "Outcome 4 (minecraft:coal) needs a weight of at least 1."), LootValidation.validate(pool));
        }
    }

    @Test
    void enchantmentRulesFollowTheMode(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            LootEntryDefinition random = TestGame.enchanted("minecraft:bow", EnchantmentMode.RANDOM);
            // A power range of 0 to -1 breaks both power rules at once.
            random.minEnchantPower = 0;
            random.maxEnchantPower = -1;
            LootEntryDefinition exact = TestGame.enchanted("minecraft:bow", EnchantmentMode.EXACT);
            // Level 6 is above power's maximum of 5, and flight is not registered. Infinity at 1
            // passes.
            exact.exactEnchantments.put("minecraft:power", 6);
            exact.exactEnchantments.put("minecraft:flight", 1);
            exact.exactEnchantments.put("minecraft:infinity", 1);
            // Outside their own mode, power and enchantments are not checked.
            LootEntryDefinition none = exact.copy();
            none.enchantmentMode = EnchantmentMode.NONE;
            none.minEnchantPower = 0;
            assertEquals(List.of("Outcome 1 (minecraft:bow) needs a minimum enchantment power of at least 1.",
                    "Outcome 1 (minecraft:bow) has a maximum enchantment power below its minimum.",
                    "Outcome 2 (minecraft:bow) has minecraft:power at level 6, outside 1-5.",
                    "Outcome 2 (minecraft:bow) has minecraft:flight, which is not a registered enchantment."),
                    LootValidation.validate(TestGame.pool(1, 1, true, random, exact, none)));
        }
    }
}
