// Stand-in for Minecraft (the host): a server level. Its biomes carry forge:is_nether / forge:is_end by
// dimension, and items dropped into it are kept in a list where they can be seen and picked up.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Holder<Biome> biome;
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RandomSource random) {
        super(dimension, false, random);
        this.server = server;
        Set<TagKey<Biome>> tags = new HashSet<>();
        if (dimension == f_46429_) tags.add(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", "is_nether")));
        if (dimension == f_46430_) tags.add(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", "is_end")));
        this.biome = Holder.m_205709_(new Biome(), tags);
    }

    public MinecraftServer m_7654_() { return server; }

    /**
     * One biome for every position, unlike Minecraft.
     */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    public RandomSource m_213780_() { return f_46441_; }

    public int m_8767_(ParticleOptions type, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        // Sends nothing; Minecraft returns how many players received the particles.
        return count;
    }

    /** Stand-in only: the item stacks lying in this level. */
    public List<ItemStack> droppedItems() { return droppedItems; }
}
