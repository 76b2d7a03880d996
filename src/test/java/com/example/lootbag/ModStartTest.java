/*
 * Starts one game and checks what loading the mod leaves behind. Each bag type gets a loot bag
 * item that maps back to its type, the common config is written with its defaults, and the
 * bountybags command exists. A second test reads the tooltip that a held bag shows.
 */
package com.example.lootbag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.lootbag.loot.BagType;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @Test
    void loadingTheModRegistersItemsConfigAndCommand(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            for (BagType bag : BagType.values()) {
                assertTrue(TestGame.item("bountybags:" + bag.id() + "_loot_bag") instanceof LootBagItem, bag.id());
                assertEquals(bag, BagType.byItem(bag.item()));
            }
            // Only the first registered config is checked, and the test expects it to be the
            // common one named after the mod.
            ModConfig config = ModLoadingContext.get().configs().get(0);
            assertEquals(ModConfig.Type.COMMON, config.getType());
            assertEquals("bountybags-common.toml", config.getFileName());
            // Reading the file from disk shows that the defaults were written out, not only held
            // in memory.
            assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("bountybags-common.toml")).contains("lootEditorPermissionLevel = 2"));
            assertTrue(BountyBagsConfig.ENABLE_DROPS.get());
            assertTrue(BountyBagsConfig.ALLOWED_MOB_TYPES.get().contains("minecraft:zombie"));
            assertNotNull(game.host.dispatcher.getRoot().getChild("bountybags"));
            // The bag files are written when the server starts.
            assertTrue(Files.exists(game.bagFile(BagType.WITHER)));
        }
    }

    @Test
    void bagTooltipAndNameComeFromTheLanguageFile(@TempDir Path folder) throws Exception {
        try (TestGame game = new TestGame(folder)) {
            // TestGame.run joins the output of both lines, so the three tooltip lines must appear
            // together and in this order.
            String out = game.run("give bountybags:epic_loot_bag", "hover");
            assertTrue(out.contains("tooltip: Epic Bounty Bag\ntooltip: Right-click to open\ntooltip: Sneak + right-click to view possible loot"), out);
        }
    }
}
