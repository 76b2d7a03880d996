// Stand-in for Forge's loader: the mod being loaded, its mod event bus and the configs it registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One context shared by all threads, unlike Forge, which keeps one per thread.
     */
    private static ModLoadingContext current;

    private final String modId;
    private final IEventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    private ModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static ModLoadingContext get() { return current; }

    /** Stand-in only: the loader starts loading a mod. */
    public static ModLoadingContext begin(String modId) {
        current = new ModLoadingContext(modId);
        return current;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    /** Stand-in only: the mod event bus. */
    public IEventBus modEventBus() { return modEventBus; }

    /** Stand-in only: the configs registered so far. */
    public List<ModConfig> configs() { return configs; }
}
