// Stand-in for Minecraft (the host): only the registry keys this mod calls.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceKey<?> f_256952_ = ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/biome"));
    public static final ResourceKey<?> f_256858_ = ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension"));

    private Registries() {}
}
