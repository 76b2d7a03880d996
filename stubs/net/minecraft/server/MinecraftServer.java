// Stand-in for Minecraft (the host): a server with the three vanilla dimensions and its player list.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    @Nullable
    private final GameProfile singleplayerProfile;

    /** The owner is the single-player host, or null for a dedicated server. */
    public MinecraftServer(@Nullable GameProfile singleplayerProfile, long seed) {
        this.singleplayerProfile = singleplayerProfile;
        // All three levels draw from this one seeded source, so draws in one level shift the
        // sequence in the others; in the game each level has its own random source.
        RandomSource random = RandomSource.m_216335_(seed);
        for (ResourceKey<Level> key : new ResourceKey[] {Level.f_46428_, Level.f_46429_, Level.f_46430_}) {
            levels.put(key, new ServerLevel(this, key, random));
        }
    }

    public boolean m_7779_(GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.getName().equals(profile.getName());
    }

    public PlayerList m_6846_() { return playerList; }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
}
