/*
 * Decides on the server who may view or edit bag loot. A player can edit if the server check on
 * their profile passes or if the admin.edit permission node grants it; that node falls back to the
 * configured permission level when no handler overrides it. Command sources are checked the same
 * way, with non-players tested against that level alone. Viewing is open to everyone when public
 * view is configured, and otherwise requires edit rights.
 */
package com.example.lootbag.editor;

import com.example.lootbag.BountyBagsConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

@Mod.EventBusSubscriber(modid = "bountybags")
public final class LootEditorAccess {
    /**
     * Created once when the class loads; the same instance is registered in gatherPermissions and
     * queried in canEdit.
     */
    public static final PermissionNode<Boolean> EDIT_PERMISSION = createEditPermission();

    private LootEditorAccess() {}

    private static PermissionNode<Boolean> createEditPermission() {
        // Without a permission handler, fall back to the configured vanilla permission level.
        PermissionNode<Boolean> permission = new PermissionNode<>("bountybags", "admin.edit",
                PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null
                && player.m_20310_(BountyBagsConfig.LOOT_EDITOR_PERMISSION_LEVEL.get()));
        permission.setInformation(Component.m_237113_("Edit Bounty Bags loot"),
                Component.m_237113_("Allows opening and saving changes through the Bounty Bags loot editor."));
        return permission;
    }

    public static boolean canEdit(ServerPlayer player) {
        // The profile check runs first, and the permission lookup only happens when it fails.
        return player.f_8924_.m_7779_(player.m_36316_())
                || PermissionAPI.getPermission(player, EDIT_PERMISSION);
    }

    public static boolean canEdit(CommandSourceStack source) {
        // A player passes as the editor's packets check it; a non-player source such as the
        // console is checked against the configured permission level only.
        if (source.m_81373_() instanceof ServerPlayer player && canEdit(player)) return true;
        // Also lets a player through by level alone, even when canEdit(player) said no.
        return source.m_6761_(BountyBagsConfig.LOOT_EDITOR_PERMISSION_LEVEL.get());
    }

    public static boolean canView(ServerPlayer player) {
        // With public view on, anyone may view, whatever their edit rights.
        return BountyBagsConfig.ALLOW_PUBLIC_LOOT_VIEW.get() || canEdit(player);
    }

    @SubscribeEvent
    public static void gatherPermissions(PermissionGatherEvent.Nodes event) {
        // The node must be added here for the permission API to know it.
        event.addNodes(EDIT_PERMISSION);
    }
}
