// Stand-in for Forge's loader: the side this process runs; a client runs its own server in process.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Mutable here; Forge fixes it at launch.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
