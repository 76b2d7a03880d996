// Stand-in for Forge's permission API: with no permission handler installed, each node's own default
// resolver answers; a server's permission mod may install one as the handler.
package net.minecraftforge.server.permission;

import java.util.function.BiFunction;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    /** The installed permission handler's answer for a player and node, or null when none is installed. */
    public static BiFunction<ServerPlayer, PermissionNode<?>, Object> handler;

    private PermissionAPI() {}

    @SuppressWarnings("unchecked")
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        // Unlike Forge, an ungathered node is not refused here.
        if (handler != null) return (T) handler.apply(player, node);
        return node.getDefaultResolver().resolve(player, player.m_20148_(), context);
    }
}
