// Stand-in for Forge's permission API: no permission handler is installed, so each node's own default
// resolver answers.
package net.minecraftforge.server.permission;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private PermissionAPI() {}

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        return node.getDefaultResolver().resolve(player, player.m_20148_(), context);
    }
}
