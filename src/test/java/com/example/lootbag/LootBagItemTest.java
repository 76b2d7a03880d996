/*
 * Drives a TestGame over a temporary folder with text commands and checks its printed output. The
 * tests cover luck upgrading a bag's tier when it is used, which mobs drop which bags, and how the
 * Nether and End multipliers scale a tier's drop chance. Each test writes pools or bag files, then
 * changes BountyBagsConfig values between runs, so later assertions in a test depend on the state
 * that earlier lines leave behind.
 */
package com.example.lootbag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.lootbag.loot.BagType;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootBagItemTest {
    /**
     * A pool with a single roll and a single entry whose other numbers are all 1, so opening the
     * bag yields exactly one of that item.
     */
    private static void onlyGives(TestGame game, BagType bag, String item) throws Exception {
        game.setPool(bag, TestGame.pool(1, 1, true, TestGame.entry(item, 1, 1, 1)));
    }

    /**
     * Adds up the counts of every non-empty stack of the uncommon bag item in the player's
     * inventory list, so several stacks count together.
     */
    private static int uncommonBags(TestGame game) {
        return game.host.player.m_150109_().f_35974_.stream()
                .filter(stack -> !stack.m_41619_() && stack.m_41720_() == BagType.UNCOMMON.item()).mapToInt(stack -> stack.m_41613_()).sum();
    }

    @Test
    void luckUpgradesTheBagBeforeItOpens(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            onlyGives(game, BagType.RARE, "minecraft:coal");
            onlyGives(game, BagType.EPIC, "minecraft:emerald");
            onlyGives(game, BagType.LEGENDARY, "minecraft:nether_star");
            // Chance 1.0 makes the upgrade certain and the cap of 1 stops it after one step, so
            // the rare bag opens as epic and gives the emerald rather than the nether star.
            BountyBagsConfig.LUCK_TIER_UPGRADE_CHANCE.set(1.0);
            BountyBagsConfig.LUCK_MAX_TIER_UPGRADES.set(1);
            String out = game.run("give bountybags:rare_loot_bag", "luck 3", "use");
            assertTrue(out.contains("chat: Your luck upgraded the bag to Epic Bounty Bag!\ninventory: 1 minecraft:emerald\n"), out);

            // No luck, no upgrade; a legendary bag is the top of the chain.
            out = game.run("give bountybags:rare_loot_bag", "luck 0", "use", "give bountybags:legendary_loot_bag", "luck 5", "use");
            // The inventory keeps the earlier emerald, so the coal and the nether star show each
            // bag opened at its own tier.
            assertTrue(out.endsWith("inventory: 1 minecraft:emerald, 1 minecraft:coal, 1 minecraft:nether_star\nscreen: none\n"), out);
            assertTrue(!out.contains("chat:"), out);
        }
    }

    @Test
    void mobsDropBagsByTheirRules(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            for (BagType bag : BagType.values()) {
                Path file = game.bagFile(bag);
                // The regex replaces only the first drop_chance line of each file, giving every
                // tier a chance of 1.0.
                Files.writeString(file, Files.readString(file).replaceFirst("drop_chance = [0-9.]+", "drop_chance = 1.0"));
            }
            Path dragon = game.bagFile(BagType.DRAGON);
            Files.writeString(dragon, Files.readString(dragon).replace("enabled = true", "enabled = false"));
            // Edits made by hand to the files only count after the store reads them again.
            game.store().reloadFromDisk();
            String zombie = game.run("kill minecraft:zombie");
            assertTrue(zombie.contains("hand: 1 bountybags:legendary_loot_bag"), zombie);
            String wither = game.run("kill minecraft:wither");
            assertTrue(wither.contains("1 bountybags:wither_loot_bag"), wither);
            // A passive mob never drops; a disabled boss bag drops nothing, whatever its chance.
            String out = game.run("kill minecraft:pig", "kill minecraft:ender_dragon");
            // The absence of "2 bountybags:legendary" shows that the pig added no second legendary
            // bag.
            assertTrue(!out.contains("dragon_loot_bag") && !out.contains("2 bountybags:legendary"), out);

            // With only the listed mobs allowed, a monster off the list drops nothing.
            BountyBagsConfig.USE_ALL_AGGRESSIVE_MOBS.set(false);
            // The silverfish leaves the count at 1, while the ghast, which is allowed, raises it
            // to 2.
            assertTrue(game.run("kill minecraft:silverfish").contains("hand: 1 bountybags:legendary_loot_bag"));
            assertTrue(game.run("kill minecraft:ghast").contains("hand: 2 bountybags:legendary_loot_bag"));
            BountyBagsConfig.ENABLE_DROPS.set(false);
            // With drops turned off, the ghast kill leaves the count at 2.
            assertTrue(game.run("kill minecraft:ghast").contains("hand: 2 bountybags:legendary_loot_bag"));
        }
    }

    @Test
    void dimensionMultipliersScaleTheTierChances(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            for (BagType bag : BagType.values()) {
                Path file = game.bagFile(bag);
                String text = Files.readString(file).replaceFirst("drop_chance = [0-9.]+", "drop_chance = 0.0");
                if (bag == BagType.UNCOMMON) {
                    // Only the uncommon tier keeps a chance, 0.5, so the Nether x2 gives 1.0 and
                    // the End x0 gives 0: ten Nether kills make ten bags and the End kills make
                    // none.
                    text = text.replace("drop_chance = 0.0", "drop_chance = 0.5").replace("nether_drop_multiplier = 1.0", "nether_drop_multiplier = 2.0")
                            .replace("end_drop_multiplier = 1.0", "end_drop_multiplier = 0.0");
                }
                Files.writeString(file, text);
            }
            game.store().reloadFromDisk();
            game.run("dimension the_nether");
            for (int kill = 0; kill < 10; kill++) game.run("kill minecraft:skeleton");
            game.run("dimension the_end");
            for (int kill = 0; kill < 10; kill++) game.run("kill minecraft:skeleton");
            assertEquals(10, uncommonBags(game));
            // Without the bonus the Nether chance is the plain 0.5.
            BountyBagsConfig.ENABLE_NETHER_BONUS.set(false);
            game.run("dimension the_nether");
            for (int kill = 0; kill < 10; kill++) game.run("kill minecraft:skeleton");
            int bags = uncommonBags(game);
            // Ten more kills at a plain 0.5 are expected to add some bags but not all ten, so the
            // total lies strictly between 10 and 20.
            assertTrue(bags > 10 && bags < 20, String.valueOf(bags));
        }
    }
}
