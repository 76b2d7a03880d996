// Stand-in for Minecraft (the host): a player on the server, with a permission level and the chat
// messages it has received.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private static final EntityType<ServerPlayer> TYPE = new EntityType<>((type, level) -> {
        throw new UnsupportedOperationException("players are not spawned from their type");
    });

    public final MinecraftServer f_8924_;
    private int permissionLevel;
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(TYPE, level, profile);
        this.f_8924_ = server;
    }

    public void m_213846_(Component message) { messages.add(message); }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, f_8924_, permissionLevel); }

    /** Stand-in only: the player's operator level (0 to 4). */
    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    /** Stand-in only: the chat messages received so far. */
    public List<Component> receivedMessages() { return messages; }
}
