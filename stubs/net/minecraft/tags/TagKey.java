// Stand-in for Minecraft (the host): a tag of a registry, such as forge:is_nether on biomes.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<?> registry, ResourceLocation location) {
    public static <T> TagKey<T> m_203882_(ResourceKey<?> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }
}
