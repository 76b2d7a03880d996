// Stand-in for Minecraft (the host): only the particle type this mod calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123748_ = new ParticleOptions() {};

    private ParticleTypes() {}
}
