/*
 * Registers the /bountybags command tree and hooks into server start, stop and player login. The
 * view and edit subcommands both go through open(), which checks view rights and the bag id before
 * LootEditorNetwork sends a snapshot. Edit and reload also require LootEditorAccess.canEdit on the
 * command source. Server start fetches the store, server stop closes it, and each login sends that
 * player the per-bag stack sizes.
 */
package com.example.lootbag.editor;

import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.LootDefinitionStore;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bountybags")
public final class LootEditorCommands {
    private LootEditorCommands() {}

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("bountybags")
                .then(Commands.m_82127_("view").executes(context -> open(context.getSource().m_81375_(), "", false))
                        .then(Commands.m_82129_("bag", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider
                                        .m_82970_(BagType.ids(), builder))
                                .executes(context -> open(context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "bag"), false))))
                .then(Commands.m_82127_("edit").requires(LootEditorAccess::canEdit)
                        .executes(context -> open(context.getSource().m_81375_(), "", true))
                        .then(Commands.m_82129_("bag", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider
                                        .m_82970_(BagType.ids(), builder))
                                .executes(context -> open(context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "bag"), true))))
                .then(Commands.m_82127_("reload").requires(LootEditorAccess::canEdit).executes(context -> {
                    LootDefinitionStore.get(context.getSource().m_81377_()).reloadFromDisk();
                    // After rereading from disk, the stack sizes go to every online player so
                    // clients match the reloaded files.
                    LootEditorNetwork.sendBagStackSizesToAll(context.getSource().m_81377_());
                    context.getSource().m_288197_(() -> Component.m_237113_("Reloaded config/bountybags/*.toml."), true);
                    return 1;
                })));
    }

    /**
     * Returns 1 when a snapshot is sent and 0 on refusal, as the command's result.
     */
    private static int open(ServerPlayer player, String bagId, boolean editMode) {
        if (!LootEditorAccess.canView(player)) {
            player.m_213846_(Component.m_237113_("You do not have permission to view Bounty Bags loot."));
            return 0;
        }
        // An unknown id is refused here, before anything goes over the network.
        if (!bagId.isEmpty() && BagType.byId(bagId) == null) {
            player.m_213846_(Component.m_237113_("Unknown bag type: " + bagId));
            return 0;
        }
        LootEditorNetwork.sendSnapshot(player, bagId, editMode);
        return 1;
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Calls get once at startup, ahead of any command or login that reads the store.
        LootDefinitionStore.get(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Each player gets the stack sizes on login, since otherwise they arrive only after a
        // reload.
        if (event.getEntity() instanceof ServerPlayer player) LootEditorNetwork.sendBagStackSizes(player);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Closes the store for this server when it stops.
        LootDefinitionStore.close(event.getServer());
    }
}
