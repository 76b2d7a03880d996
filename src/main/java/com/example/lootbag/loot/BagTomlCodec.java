/*
 * Reads and writes one bag's TOML file. read parses the file with night-config into a
 * BagFileConfiguration. Each key goes through a typed getter that falls back to a default when the
 * key is missing or holds another type. read also marks older files for rewriting. write emits the
 * same keys by hand in a fixed layout, with item tables last, so its output reads back to the same
 * values. Exact enchantments travel as id=level strings in both directions.
 */
package com.example.lootbag.loot;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BagTomlCodec {
    private BagTomlCodec() {}

    static BagFileConfiguration read(Path file) throws Exception {
        CommentedConfig config;
        try (Reader reader = Files.newBufferedReader(file)) {
            config = new TomlParser().parse(reader);
        }

        BagFileConfiguration result = new BagFileConfiguration();
        // A file with no version key counts as version 1, which is below CURRENT_VERSION and so
        // marks it for rewrite, as does a missing bagStackSize.
        result.version = integer(config, "version", 1);
        result.rewriteRequired = result.version < BagFileConfiguration.CURRENT_VERSION
            || !config.contains("bagStackSize");
        result.enabled = bool(config, "enabled", true);
        result.dropChance = decimal(config, "drop_chance", 0.0);
        result.netherDropMultiplier = decimal(config, "nether_drop_multiplier", 1.0);
        result.endDropMultiplier = decimal(config, "end_drop_multiplier", 1.0);
        result.bagStackSize = integer(config, "bagStackSize", 16);
        result.loot.minRolls = integer(config, "minimum_loot_amount", 1);
        result.loot.maxRolls = integer(config, "maximum_loot_amount", 1);
        result.loot.allowDuplicates = bool(config, "allow_duplicate_items", true);

        // Cleared first so the pool holds only what the file lists; an items value that is not a
        // list, or an element that is not a table, is skipped.
        result.loot.entries.clear();
        Object configuredItems = config.getRaw("items");
        if (configuredItems instanceof List<?> items) {
            for (Object raw : items) {
                if (raw instanceof UnmodifiableConfig item) {
                    result.loot.entries.add(readItem(item));
                }
            }
        }
        return result;
    }

    private static LootEntryDefinition readItem(UnmodifiableConfig item) {
        LootEntryDefinition entry = new LootEntryDefinition();
        entry.item = text(item, "item", "minecraft:stone");
        entry.minCount = integer(item, "minimum_quantity", 1);
        entry.maxCount = integer(item, "maximum_quantity", 1);
        entry.weight = integer(item, "weight", 1);
        // Matched case-insensitively, so none and NONE give the same constant; a name matching no
        // constant leaves the mode null, which write later emits as NONE.
        String mode = text(item, "enchantment_mode", EnchantmentMode.NONE.name());
        try {
            entry.enchantmentMode = EnchantmentMode.valueOf(mode.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            entry.enchantmentMode = null;
        }
        entry.minEnchantPower = integer(item, "minimum_enchantment_power", 15);
        entry.maxEnchantPower = integer(item, "maximum_enchantment_power", 30);
        entry.allowTreasure = bool(item, "allow_treasure_enchantments", true);
        entry.exactEnchantments.clear();
        Object configuredEnchantments = item.getRaw("exact_enchantments");
        if (configuredEnchantments instanceof List<?> enchantments) {
            for (Object raw : enchantments) {
                if (raw instanceof String encoded) {
                    // Splits at the last '=' and keeps the pair only when both sides are
                    // non-empty: "minecraft:sharpness = 5" gives minecraft:sharpness at level 5,
                    // while "=5" and "sharpness=" are dropped; a repeated id keeps the later
                    // level.
                    int separator = encoded.lastIndexOf('=');
                    if (separator > 0 && separator != encoded.length() - 1) {
                        try {
                            entry.exactEnchantments.put(encoded.substring(0, separator).trim(),
                                Integer.parseInt(encoded.substring(separator + 1).trim()));
                        } catch (NumberFormatException ignored) {
                            // Entries with a non-numeric level are skipped.
                        }
                    }
                }
            }
        }
        return entry;
    }

    static void write(Path file, BagType bag, BagFileConfiguration value) throws Exception {
        // Replaces any existing file; version is always CURRENT_VERSION and rewriteRequired is not
        // stored, so the rewritten file no longer triggers a rewrite on the next read.
        try (Writer writer = Files.newBufferedWriter(file)) {
            writer.write("# Bounty Bags - " + bag.displayName() + " Bag\n");
            writer.write("# Drop chance uses 0.0 to 1.0 (0% to 100%).\n");
            writer.write("# Item chance is controlled by weight relative to the total weight of all items.\n\n");
            writer.write("version = " + BagFileConfiguration.CURRENT_VERSION + "\n");
            writer.write("enabled = " + value.enabled + "\n");
            writer.write("drop_chance = " + decimalText(value.dropChance) + "\n");
            writer.write("nether_drop_multiplier = " + decimalText(value.netherDropMultiplier) + "\n");
            writer.write("end_drop_multiplier = " + decimalText(value.endDropMultiplier) + "\n");
            writer.write("bagStackSize = " + value.bagStackSize + "\n");
            writer.write("minimum_loot_amount = " + value.loot.minRolls + "\n");
            writer.write("maximum_loot_amount = " + value.loot.maxRolls + "\n");
            writer.write("allow_duplicate_items = " + value.loot.allowDuplicates + "\n");
            // Item tables must follow every top-level key, since in TOML each key after a
            // [[items]] header belongs to that item's table.
            for (LootEntryDefinition entry : value.loot.entries) {
                writer.write("\n[[items]]\n");
                writer.write("item = " + quote(entry.item) + "\n");
                writer.write("minimum_quantity = " + entry.minCount + "\n");
                writer.write("maximum_quantity = " + entry.maxCount + "\n");
                writer.write("weight = " + entry.weight + "\n");
                writer.write("enchantment_mode = " + quote(entry.enchantmentMode == null
                    ? EnchantmentMode.NONE.name() : entry.enchantmentMode.name()) + "\n");
                writer.write("minimum_enchantment_power = " + entry.minEnchantPower + "\n");
                writer.write("maximum_enchantment_power = " + entry.maxEnchantPower + "\n");
                writer.write("allow_treasure_enchantments = " + entry.allowTreasure + "\n");
                writer.write("exact_enchantments = " + enchantmentList(entry.exactEnchantments) + "\n");
            }
        }
    }

    private static String enchantmentList(Map<String, Integer> enchantments) {
        List<String> values = new ArrayList<>();
        // Each pair becomes one quoted string, e.g. sharpness at 5 gives "minecraft:sharpness=5",
        // which readItem splits back at the last '='; order follows the map's iteration.
        enchantments.forEach((id, level) -> values.add(quote(id + "=" + level)));
        return "[" + String.join(", ", values) + "]";
    }

    private static String quote(String value) {
        // Backslashes are escaped first; doing it later would double the backslashes added for
        // quotes. For example, a"b becomes "a\"b".
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"")
            .replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }

    private static String decimalText(double value) {
        // Prints fixed-point with eight places, trims trailing zeros and turns a bare trailing
        // point into .0: 0.06 gives 0.06000000 then 0.06, and 1.0 gives 1.00000000, then 1., then
        // 1.0; 0.000000001 prints as 0.0.
        return String.format(Locale.ROOT, "%.8f", value).replaceAll("0+$", "").replaceAll("\\.$", ".0");
    }

    private static String text(UnmodifiableConfig config, String key, String fallback) {
        Object value = config.getRaw(key);
        return value instanceof String text ? text : fallback;
    }

    private static int integer(UnmodifiableConfig config, String key, int fallback) {
        Object value = config.getRaw(key);
        // Any numeric type is accepted and narrowed with intValue, so 2.7 reads as 2; a quoted "3"
        // is not a Number and yields the fallback, as a wrong type does in the other getters.
        return value instanceof Number number ? number.intValue() : fallback;
    }

    private static double decimal(UnmodifiableConfig config, String key, double fallback) {
        Object value = config.getRaw(key);
        // An integer such as 1 is accepted and widened to 1.0.
        return value instanceof Number number ? number.doubleValue() : fallback;
    }

    private static boolean bool(UnmodifiableConfig config, String key, boolean fallback) {
        Object value = config.getRaw(key);
        return value instanceof Boolean bool ? bool : fallback;
    }
}
