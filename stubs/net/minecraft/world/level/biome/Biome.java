// Stand-in for Minecraft (the host): a biome, a type only.
package net.minecraft.world.level.biome;

public class Biome {
}
