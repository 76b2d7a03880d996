// Stand-in for Minecraft (the host): who runs a command, with its permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    @Nullable
    private final Entity entity;
    private final MinecraftServer server;
    private final int permissionLevel;

    /** A null entity is the server console. */
    public CommandSourceStack(@Nullable Entity entity, MinecraftServer server, int permissionLevel) {
        this.entity = entity;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    @Nullable
    public Entity m_81373_() { return entity; }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public MinecraftServer m_81377_() { return server; }

    /** Tells the source; with toOps, every other operator (level 2) is told as well. */
    public void m_288197_(Supplier<Component> message, boolean toOps) {
        // Minecraft tells players only while the sendCommandFeedback game rule is on; this stub
        // ignores game rules.
        Component text = message.get();
        if (entity instanceof ServerPlayer player) player.m_213846_(text);
        else LogUtils.getLogger().info(text.getString());
        if (!toOps) return;
        String name = entity == null ? "Server" : entity.m_7755_().getString();
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            if (other != entity && other.m_20310_(2)) other.m_213846_(Component.m_237113_("[" + name + ": " + text.getString() + "]"));
        }
    }
}
