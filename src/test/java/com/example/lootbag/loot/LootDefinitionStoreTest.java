/*
 * Checks how the loot store keeps bag files and its pools in step. Missing files are written from
 * the defaults and read back unchanged. Old or hand-edited files are upgraded and applied on
 * reload, while unreadable files are left alone. Invalid updates are refused, undo steps back
 * through saves and restores, and stack sizes reach the client.
 */
package com.example.lootbag.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.lootbag.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootDefinitionStoreTest {
    @Test
    void missingFilesAreWrittenFromTheBagDefaults(@TempDir Path folder) throws Exception {
        try (var game = new TestGame(folder)) {
            String rare = Files.readString(game.bagFile(BagType.RARE));
            // Besides the pool, a freshly written file carries the bag's drop settings and a stack
            // size of 16.
            assertTrue(rare.contains("drop_chance = 0.02\nnether_drop_multiplier = 1.25\nend_drop_multiplier = 1.4\nbagStackSize = 16"), rare);
            LootPoolDefinition stored = game.store().pool(BagType.RARE);
            assertFalse(stored.entries.isEmpty());
            // A new store reads back exactly what the first one wrote.
            LootDefinitionStore.close(game.host.server);
            assertEquals(LootDefinitionStore.gson().toJson(stored), LootDefinitionStore.gson().toJson(game.store().pool(BagType.RARE)));
        }
    }

    @Test
    void oldFilesAreRewrittenAndHandEditsTakeEffectOnReload(@TempDir Path folder) throws Exception {
        try (var game = new TestGame(folder)) {
            Path file = game.bagFile(BagType.EPIC);
            // A version 1 file with an unknown enchantment mode and no stack size.
            Files.writeString(file, "version = 1\nenabled = false\ndrop_chance = 0.5\n\n[[items]]\nitem = \"minecraft:coal\"\nenchantment_mode = \"sparkly\"\n");
            game.store().reloadFromDisk();
            String rewritten = Files.readString(file);
            // Reloading rewrites the file in version 2 form. It adds the missing stack size and
            // turns the unknown mode into NONE, while keeping the values the file did set.
            assertTrue(rewritten.contains("version = 2") && rewritten.contains("bagStackSize = 16")
                    && rewritten.contains("enchantment_mode = \"NONE\""), rewritten);
            assertFalse(game.store().enabled(BagType.EPIC));
            assertEquals(0.5, game.store().dropChance(BagType.EPIC));
            assertEquals(EnchantmentMode.NONE, game.store().pool(BagType.EPIC).entries.get(0).enchantmentMode);

            Files.writeString(file, rewritten.replace("drop_chance = 0.5", "drop_chance = 0.25"));
            // Editing the file alone changes nothing until reloadFromDisk reads it again.
            assertEquals(0.5, game.store().dropChance(BagType.EPIC));
            game.store().reloadFromDisk();
            assertEquals(0.25, game.store().dropChance(BagType.EPIC));
        }
    }

    @Test
    void anUnreadableFileKeepsTheDefaultsAndIsNotOverwritten(@TempDir Path folder) throws Exception {
        try (var game = new TestGame(folder)) {
            // This is malformed TOML. The bag falls back to its default drop chance, and the file
            // is kept byte for byte so the hand edit is not lost.
            Files.writeString(game.bagFile(BagType.UNCOMMON), "drop_chance = [");
            game.store().reloadFromDisk();
            assertEquals(BagType.UNCOMMON.defaultDropChance(), game.store().dropChance(BagType.UNCOMMON));
            assertEquals("drop_chance = [", Files.readString(game.bagFile(BagType.UNCOMMON)));
        }
    }

    @Test
    void updateSavesOnlyValidPools(@TempDir Path folder) throws Exception {
        try (var game = new TestGame(folder)) {
            String before = Files.readString(game.bagFile(BagType.RARE));
            LootPoolDefinition invalid = TestGame.pool(1, 1, true, TestGame.entry("minecraft:nothing", 1, 1, 1));
            // The unknown item fails validation, so neither the file nor the undo history changes,
            // and undo has nothing to revert.
            assertEquals(List.of("Outcome 1 (minecraft:nothing) is not a registered item."), game.store().update(BagType.RARE, invalid));
            assertEquals(before, Files.readString(game.bagFile(BagType.RARE)));
            assertFalse(game.store().undo(BagType.RARE));

            assertEquals(List.of(), game.store().update(BagType.RARE, TestGame.pool(2, 2, true, TestGame.entry("minecraft:coal", 3, 3, 1))));
            assertTrue(Files.readString(game.bagFile(BagType.RARE)).contains("item = \"minecraft:coal\""));
            // The snapshot keys bags by their lower-case id.
            assertEquals("minecraft:coal", game.store().snapshot().bags.get("rare").entries.get(0).item);
        }
    }

    @Test
    void undoStepsBackThroughSavesAndRestores(@TempDir Path folder) throws Exception {
        try (var game = new TestGame(folder)) {
            String original = LootDefinitionStore.gson().toJson(game.store().pool(BagType.WARDEN));
            // There are two changes: this save, then a restore to the bundled defaults. Each undo
            // reverts one change and rewrites the file. After both undos the history is empty.
            game.setPool(BagType.WARDEN, TestGame.pool(1, 1, true, TestGame.entry("minecraft:coal", 1, 1, 1)));
            game.store().restoreDefault(BagType.WARDEN);
            assertEquals(original, LootDefinitionStore.gson().toJson(game.store().pool(BagType.WARDEN)));

            assertTrue(game.store().undo(BagType.WARDEN));
            assertEquals("minecraft:coal", game.store().pool(BagType.WARDEN).entries.get(0).item);
            assertTrue(Files.readString(game.bagFile(BagType.WARDEN)).contains("minecraft:coal"));
            assertTrue(game.store().undo(BagType.WARDEN));
            assertEquals(original, LootDefinitionStore.gson().toJson(game.store().pool(BagType.WARDEN)));
            assertFalse(game.store().undo(BagType.WARDEN));
        }
    }

    @Test
    void stackSizesReachTheClientAtLoginAndAfterReload(@TempDir Path folder) throws Exception {
        try (var game = new TestGame(folder)) {
            Path file = game.bagFile(BagType.LEGENDARY);
            // Reloading makes the size of 3 from the file the one applied to the seven bags put in
            // the inventory.
            Files.writeString(file, Files.readString(file).replace("bagStackSize = 16", "bagStackSize = 3"));
            game.run("op 2", "/bountybags reload");
            ItemStack bags = new ItemStack(BagType.LEGENDARY.item(), 7);
            game.host.player.m_150109_().m_36054_(bags);
            assertEquals(3, game.host.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());

            // At login the client is sent the sizes of the running store.
            BagStackSizes.set(new int[] {16, 16, 16, 16, 16, 16, 16});
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.host.player));
            assertEquals(3, BagStackSizes.get(BagType.LEGENDARY));
        }
    }
}
