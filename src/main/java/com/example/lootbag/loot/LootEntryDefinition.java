package com.example.lootbag.loot;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One weighted outcome of a pool; the field defaults are the ones BagTomlCodec falls back to.
 */
public final class LootEntryDefinition {
    public String item = "minecraft:stone";
    public int minCount = 1;
    public int maxCount = 1;
    public int weight = 1;
    public EnchantmentMode enchantmentMode = EnchantmentMode.NONE;
    /**
     * Power range used only in RANDOM mode; the other modes ignore it.
     */
    public int minEnchantPower = 15;
    public int maxEnchantPower = 30;
    public boolean allowTreasure = true;
    /**
     * Enchantment id to level, used in EXACT mode.
     */
    public Map<String, Integer> exactEnchantments = new LinkedHashMap<>();

    public LootEntryDefinition copy() {
        LootEntryDefinition copy = new LootEntryDefinition();
        copy.item = item;
        copy.minCount = minCount;
        copy.maxCount = maxCount;
        copy.weight = weight;
        copy.enchantmentMode = enchantmentMode;
        copy.minEnchantPower = minEnchantPower;
        copy.maxEnchantPower = maxEnchantPower;
        copy.allowTreasure = allowTreasure;
        // A new map, so changes to the copy's enchantments leave the original alone.
        copy.exactEnchantments = new LinkedHashMap<>(exactEnchantments);
        return copy;
    }
}
