/*
 * Creates a deferred register for the bountybags namespace and queues seven bag items on it, each
 * a LootBagItem with default properties. BountyBags attaches ITEMS to the mod event bus, and the
 * RegistryObject fields hold items only once that registration has run.
 */
package com.example.lootbag;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The seven bag items, one LootBagItem per tier.
 */
public final class ItemRegistry {
    /**
     * Ids are made in the bountybags namespace, so the first entry becomes
     * bountybags:uncommon_loot_bag, the id the tests pass to the give command.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bountybags");

    /**
     * Each supplier builds its item when the register fires, not when this class loads.
     */
    public static final RegistryObject<Item> UNCOMMON_LOOT_BAG = ITEMS.register("uncommon_loot_bag", () -> new LootBagItem(new Item.Properties()));
    public static final RegistryObject<Item> RARE_LOOT_BAG = ITEMS.register("rare_loot_bag", () -> new LootBagItem(new Item.Properties()));
    public static final RegistryObject<Item> EPIC_LOOT_BAG = ITEMS.register("epic_loot_bag", () -> new LootBagItem(new Item.Properties()));
    public static final RegistryObject<Item> LEGENDARY_LOOT_BAG = ITEMS.register("legendary_loot_bag", () -> new LootBagItem(new Item.Properties()));
    public static final RegistryObject<Item> DRAGON_LOOT_BAG = ITEMS.register("dragon_loot_bag", () -> new LootBagItem(new Item.Properties()));
    public static final RegistryObject<Item> WARDEN_LOOT_BAG = ITEMS.register("warden_loot_bag", () -> new LootBagItem(new Item.Properties()));
    public static final RegistryObject<Item> WITHER_LOOT_BAG = ITEMS.register("wither_loot_bag", () -> new LootBagItem(new Item.Properties()));

    private ItemRegistry() {}
}
