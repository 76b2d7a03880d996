package com.example.lootbag;

import com.example.lootbag.editor.LootEditorNetwork;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point, constructed by the loader: registers the bag items, the common config
 * (config/bountybags-common.toml) and the loot editor's packets.
 */
@Mod("bountybags")
public class BountyBags {
    public BountyBags() {
        // The deferred register has to be attached to the mod event bus here in the constructor,
        // or the bag items never get registered.
        ItemRegistry.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BountyBagsConfig.SPEC);
        // Registered once at construction, so both sides know the packets before any connection.
        LootEditorNetwork.register();
    }
}
