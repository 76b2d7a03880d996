// Stand-in for Minecraft (the host): a particle type, a type only.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
