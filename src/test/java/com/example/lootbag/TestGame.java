/*
 * Wraps an example host that runs in its own folder. Tests drive it with text lines, reach the
 * server's loot store, and build pools and outcomes without repeating field assignments. Close
 * stops the host, so tests hold the game in try-with-resources.
 */
package com.example.lootbag;

import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.EnchantmentMode;
import com.example.lootbag.loot.LootDefinitionStore;
import com.example.lootbag.loot.LootEntryDefinition;
import com.example.lootbag.loot.LootPoolDefinition;

import examplehost.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A game started by the example host in its own folder, with the common config at its defaults.
 */
public final class TestGame implements AutoCloseable {
    public final ExampleHost host;

    public TestGame(Path folder) throws Exception {
        host = new ExampleHost(folder, 7L);
        // Each registered config is loaded from the config directory, so the config values the
        // tests read are available.
        for (ModConfig config : ModLoadingContext.get().configs()) config.load(FMLPaths.CONFIGDIR.get());
    }

    public String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // Each line's output is appended in order with no separator, so callers can match text
        // that spans several lines as one string.
        for (String line : lines) out.append(host.run(line));
        return out.toString();
    }

    public LootDefinitionStore store() {
        return LootDefinitionStore.get(host.server);
    }

    public void setPool(BagType bag, LootPoolDefinition pool) throws Exception {
        // An empty list means the store accepted the pool. Otherwise all messages go into the
        // exception, so a bad setup fails at once rather than in later assertions.
        List<String> errors = store().update(bag, pool);
        if (!errors.isEmpty()) throw new IllegalArgumentException(String.join(" ", errors));
    }

    public Path bagFile(BagType bag) {
        // Bag files sit in a bountybags subfolder of the config directory, one file per bag type,
        // named by configFileName.
        return FMLPaths.CONFIGDIR.get().resolve("bountybags").resolve(bag.configFileName());
    }

    @Override
    public void close() {
        host.stop();
    }

    public static LootPoolDefinition pool(int minRolls, int maxRolls, boolean duplicates, LootEntryDefinition... entries) {
        LootPoolDefinition pool = new LootPoolDefinition();
        pool.minRolls = minRolls;
        pool.maxRolls = maxRolls;
        pool.allowDuplicates = duplicates;
        // List.of rejects null elements, so a null entry fails here.
        pool.entries.addAll(List.of(entries));
        return pool;
    }

    public static LootEntryDefinition entry(String item, int minCount, int maxCount, int weight) {
        LootEntryDefinition entry = new LootEntryDefinition();
        entry.item = item;
        entry.minCount = minCount;
        entry.maxCount = maxCount;
        entry.weight = weight;
        return entry;
    }

    public static LootEntryDefinition enchanted(String item, EnchantmentMode mode) {
        // Enchanted outcomes are single items with weight 1. Only the mode is set, and the other
        // enchantment fields keep their defaults.
        LootEntryDefinition entry = entry(item, 1, 1, 1);
        entry.enchantmentMode = mode;
        return entry;
    }

    public static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id));
    }

    public static Enchantment enchantment(String id) {
        return ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.m_135820_(id));
    }
}
