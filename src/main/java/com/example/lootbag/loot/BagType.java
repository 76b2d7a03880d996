/*
 * Lists the seven bag kinds. Each has a lowercase id, a supplier for its item, a default drop
 * chance, and Nether and End multipliers. The id gives the config file name and display name. byId
 * and byItem map packet strings and items back to a constant.
 */
package com.example.lootbag.loot;

import com.example.lootbag.ItemRegistry;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;

public enum BagType {
    UNCOMMON("uncommon", ItemRegistry.UNCOMMON_LOOT_BAG, 0.06, 1.0, 1.0),
    RARE("rare", ItemRegistry.RARE_LOOT_BAG, 0.02, 1.25, 1.4),
    EPIC("epic", ItemRegistry.EPIC_LOOT_BAG, 0.01, 2.0, 2.5),
    LEGENDARY("legendary", ItemRegistry.LEGENDARY_LOOT_BAG, 0.003, 2.0, 2.5),
    DRAGON("dragon", ItemRegistry.DRAGON_LOOT_BAG, 0.5, 1.0, 1.0),
    WARDEN("warden", ItemRegistry.WARDEN_LOOT_BAG, 0.5, 1.0, 1.0),
    WITHER("wither", ItemRegistry.WITHER_LOOT_BAG, 0.25, 1.0, 1.0);

    private final String id;
    /**
     * Kept as a supplier and resolved on each item() call rather than when the enum is created.
     */
    private final Supplier<? extends Item> item;
    private final double defaultDropChance;
    private final double defaultNetherMultiplier;
    private final double defaultEndMultiplier;

    BagType(String id, Supplier<? extends Item> item, double defaultDropChance,
            double defaultNetherMultiplier, double defaultEndMultiplier) {
        this.id = id;
        this.item = item;
        this.defaultDropChance = defaultDropChance;
        this.defaultNetherMultiplier = defaultNetherMultiplier;
        this.defaultEndMultiplier = defaultEndMultiplier;
    }

    public String id() { return id; }
    public Item item() { return item.get(); }
    public double defaultDropChance() { return defaultDropChance; }
    public double defaultNetherMultiplier() { return defaultNetherMultiplier; }
    public double defaultEndMultiplier() { return defaultEndMultiplier; }
    public String configFileName() { return id + "_bag.toml"; }
    /**
     * Upper-cases only the first letter, e.g. legendary gives Legendary; this needs a non-empty
     * id, which every constant has.
     */
    public String displayName() { return Character.toUpperCase(id.charAt(0)) + id.substring(1); }

    public static List<String> ids() {
        // In declaration order; Stream.toList returns an unmodifiable list.
        return Arrays.stream(values()).map(BagType::id).toList();
    }

    @Nullable
    public static BagType byId(String id) {
        // Case-insensitive, so RARE finds the rare constant; an unknown or null id gives null,
        // which the packet handlers check before use.
        return Arrays.stream(values())
            .filter(type -> type.id.equalsIgnoreCase(id))
            .findFirst()
            .orElse(null);
    }

    @Nullable
    public static BagType byItem(Item item) {
        // Compares items by reference and resolves each constant's supplier until a match is
        // found; no match gives null.
        return Arrays.stream(values())
            .filter(type -> type.item() == item)
            .findFirst()
            .orElse(null);
    }
}
