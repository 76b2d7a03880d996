/*
 * Drives the loot editor screens through host text lines and checks the rules around them. Viewing
 * is read-only and can be turned off by config. Editing and reloading need op 2 or the edit
 * permission node. Edited values are validated, then stored on the server. The item picker sets an
 * outcome's item. Restore and undo move the stored pool between the bundled defaults and the last
 * save.
 */
package com.example.lootbag.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.lootbag.BountyBagsConfig;
import com.example.lootbag.TestGame;
import com.example.lootbag.editor.LootEditorAccess;
import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.LootEntryDefinition;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.server.permission.PermissionAPI;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootEditorTest {
    /**
     * Stores a rare pool of one coal outcome, so the first outcome button reads Coal x1 and
     * stored() returns that entry. It then gives op 2 and opens the rare editor. The caller closes
     * the returned game.
     */
    private static TestGame editing(Path folder) throws Exception {
        TestGame game = new TestGame(folder);
        game.setPool(BagType.RARE, TestGame.pool(1, 2, true, TestGame.entry("minecraft:coal", 1, 1, 1)));
        game.run("op 2", "/bountybags edit rare");
        return game;
    }

    private static LootEntryDefinition stored(TestGame game) {
        return game.store().pool(BagType.RARE).entries.get(0);
    }

    @Test
    void viewingIsReadOnlyAndEditingNeedsPermission(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            // Without op level these command nodes are not usable by the source, so the dispatcher
            // finds no match and reports an unknown command.
            assertTrue(game.run("/bountybags edit rare").startsWith("failed: Unknown or incomplete command"));
            assertTrue(game.run("/bountybags reload").startsWith("failed: Unknown or incomplete command"));
            String view = game.run("/bountybags view rare");
            assertTrue(view.contains("screen: Bag Loot\n  | Rare Bag Outcomes\n  | Read-only | Reward stacks per bag: 2-3"), view);
            assertFalse(view.contains("[Save]"), view);
            assertTrue(game.run("give bountybags:wither_loot_bag", "sneak").contains("  | Wither Bag Outcomes\n"));
            assertTrue(game.run("/bountybags view gold").contains("chat: Unknown bag type: gold\n"));

            // Changing the setting mid-game is enough. After the escapes, sneaking with the wither
            // bag still held is refused, and no screen stays open.
            BountyBagsConfig.ALLOW_PUBLIC_LOOT_VIEW.set(false);
            game.run("esc", "esc");
            String refused = game.run("sneak");
            assertTrue(refused.contains("chat: You do not have permission to view Bounty Bags loot.\n") && refused.endsWith("screen: none\n"), refused);
            assertTrue(game.run("op 2", "/bountybags edit").contains("screen: Bounty Bags Loot Editor\n"));
        }
    }

    @Test
    void aPlayerGrantedTheEditNodeBelowTheLevelCanEditAndReload(@TempDir Path folder) throws Exception {
        // The handler grants only the edit node, compared by identity, and the player never gets
        // op. Success therefore shows that the node alone allows editing, saving and reloading.
        // The finally block resets the handler for later tests.
        PermissionAPI.handler = (player, node) -> node == LootEditorAccess.EDIT_PERMISSION;
        try (TestGame game = new TestGame(folder)) {
            assertTrue(game.run("/bountybags edit rare").contains("  | Rare Bag Loot Editor\n"));
            assertTrue(game.run("click Save").contains("chat: Rare bag loot saved.\n"));
            assertFalse(game.run("/bountybags reload").startsWith("failed:"));
        } finally {
            PermissionAPI.handler = null;
        }
    }

    @Test
    void anOutcomeEditedOnScreenIsSavedOnTheServer(@TempDir Path folder) throws Exception {
        try (TestGame game = editing(folder)) {
            // The typed minimum 9 is above the typed maximum 5, so Apply is refused. The editor
            // keeps both typed numbers, while the non-numeric weight shows 1 again.
            String rejected = game.run("click Coal x1", "type 1 9", "type 2 5", "type 3 x7", "click Apply");
            assertTrue(rejected.endsWith("  | Outcome 1 (minecraft:coal) has a maximum quantity below its minimum.\n"
                    + "  box 1: 9\n  box 2: 5\n  box 3: 1\n  [Coal]\n  [Mode: None]\n  [Apply outcome]\n  [Cancel]\n"), rejected);
            String saved = game.run("type 2 12", "click Apply", "click Save");
            assertTrue(saved.contains("chat: Rare bag loot saved.\n"), saved);
            assertEquals(9, stored(game).minCount);
            assertEquals(12, stored(game).maxCount);
            assertTrue(Files.readString(game.bagFile(BagType.RARE)).contains("minimum_quantity = 9\nmaximum_quantity = 12\n"));

            // Rights taken away after the editor opened: the server refuses the save.
            String refused = game.run("click +", "op 0", "click Save");
            assertTrue(refused.contains("chat: You do not have permission to edit Bounty Bags loot.\n"), refused);
            assertEquals(1, game.store().pool(BagType.RARE).minRolls);
        }
    }

    @Test
    void choosingAnItemThroughThePickerSetsTheOutcome(@TempDir Path folder) throws Exception {
        try (TestGame game = editing(folder)) {
            String picker = game.run("click Coal x1", "click Coal", "type 1 SWORD", "click Search");
            // SWORD finds lower-case ids, so the search ignores case. With a single page, the
            // paging buttons are inactive.
            assertTrue(picker.endsWith("screen: Choose Item\n  | Choose Item\n  box 1: SWORD\n  [Search]\n"
                    + "  [Diamond Sword (minecraft:diamond_sword)]\n  [Netherite Sword (minecraft:netherite_sword)]\n"
                    + "  [‹] (inactive)\n  [1 / 1] (inactive)\n  [›] (inactive)\n  [Back]\n"), picker);
            // Escape leaves the picker with nothing chosen.
            assertTrue(game.run("esc").contains("screen: Edit Loot Outcome\n"));
            assertTrue(game.run("click Coal", "click Back").contains("  [Coal]\n"));
            String chosen = game.run("click Coal", "type 1 netherite", "click Search", "click Netherite Sword");
            assertTrue(chosen.endsWith("[Netherite Sword]\n  [Mode: None]\n  [Apply outcome]\n  [Cancel]\n"), chosen);
            game.run("click Apply", "click Save");
            assertEquals("minecraft:netherite_sword", stored(game).item);
        }
    }

    @Test
    void restoreAsksFirstAndUndoPutsTheSavedPoolBack(@TempDir Path folder) throws Exception {
        try (TestGame game = editing(folder)) {
            assertTrue(game.run("click Restore", "click No").contains("  | Rare Bag Loot Editor\n"));
            assertEquals("minecraft:coal", stored(game).item);

            String restored = game.run("click Restore", "click Yes");
            assertTrue(restored.contains("chat: Rare bag loot was restored to its bundled defaults.\n"), restored);
            // Restore puts back the bundled rare default, whose first outcome is iron ingot. Undo
            // then returns the coal pool that editing saved.
            assertEquals("minecraft:iron_ingot", stored(game).item);
            String undone = game.run("click Undo");
            assertTrue(undone.contains("chat: The last Rare bag change was undone.\n") && undone.contains("[Coal x1 | 100.00% each stack"), undone);
            assertEquals("minecraft:coal", stored(game).item);
        }
    }
}
