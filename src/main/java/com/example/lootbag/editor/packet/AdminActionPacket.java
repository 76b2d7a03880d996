/*
 * Carries a bag id and one of two admin actions from client to server. handle checks edit rights
 * and resolves the bag. It then either undoes the bag's last saved change or resets its pool to
 * the bundled defaults through LootDefinitionStore. Afterwards it writes an audit line and sends
 * back a fresh editable snapshot through LootEditorNetwork.
 */
package com.example.lootbag.editor.packet;

import com.example.lootbag.editor.LootEditorAccess;
import com.example.lootbag.editor.LootEditorNetwork;
import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.LootDefinitionStore;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public record AdminActionPacket(String bagId, Action action) {
    private static final Logger LOGGER = LogUtils.getLogger();

    public enum Action { UNDO, RESTORE_DEFAULTS }

    /**
     * Writes the id, then the action; decode reads them in the same order with the same 64 bound,
     * so a change here must be mirrored there.
     */
    public static void encode(AdminActionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130072_(packet.bagId, 64);
        buffer.m_130068_(packet.action);
    }

    public static AdminActionPacket decode(FriendlyByteBuf buffer) {
        return new AdminActionPacket(buffer.m_130136_(64), buffer.m_130066_(Action.class));
    }

    public static void handle(AdminActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // The sender is captured before queuing, but the rights check runs inside the queued work;
        // a null sender, a player who cannot edit or an unknown id returns silently, with no
        // reply.
        context.enqueueWork(() -> {
            if (player == null || !LootEditorAccess.canEdit(player)) return;
            BagType bag = BagType.byId(packet.bagId);
            if (bag == null) return;
            try {
                LootDefinitionStore store = LootDefinitionStore.get(player.f_8924_);
                if (packet.action == Action.UNDO) {
                    // The audit line and snapshot below run for both outcomes of undo, including
                    // when it reports nothing to undo.
                    if (!store.undo(bag)) player.m_213846_(Component.m_237113_("There is no saved change to undo for this bag."));
                    else player.m_213846_(Component.m_237113_("The last " + bag.displayName() + " bag change was undone."));
                } else {
                    store.restoreDefault(bag);
                    player.m_213846_(Component.m_237113_(bag.displayName() + " bag loot was restored to its bundled defaults."));
                }
                // Reached only when the store call did not throw; an exception skips both the log
                // and the snapshot.
                LOGGER.info("Bounty Bags loot audit: {} ({}) performed {} on the {} bag pool",
                    player.m_36316_().getName(), player.m_20148_(), packet.action, bag.id());
                LootEditorNetwork.sendSnapshot(player, bag.id(), true);
            } catch (Exception exception) {
                // If getMessage is null, the reply ends in the text null.
                player.m_213846_(Component.m_237113_("The loot change failed: " + exception.getMessage()));
            }
        });
        // Marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
}
