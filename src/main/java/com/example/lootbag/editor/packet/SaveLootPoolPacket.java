/*
 * Carries an edited loot pool for one bag, as JSON, from client to server. handle checks edit
 * rights, parses the JSON with the store's Gson and passes the result to
 * LootDefinitionStore.update. Validation errors from update are joined into one reply, and nothing
 * is logged or resent. On success the save is audited and a fresh editable snapshot is sent back.
 */
package com.example.lootbag.editor.packet;

import com.example.lootbag.editor.LootEditorAccess;
import com.example.lootbag.editor.LootEditorNetwork;
import com.example.lootbag.loot.BagType;
import com.example.lootbag.loot.LootDefinitionStore;
import com.example.lootbag.loot.LootPoolDefinition;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public record SaveLootPoolPacket(String bagId, String json) {
    /**
     * Used by both encode and decode, so the write and read limits match; SnapshotPacket allows
     * twice this for the whole store.
     */
    private static final int MAX_JSON_LENGTH = 1_000_000;
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void encode(SaveLootPoolPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130072_(packet.bagId, 64);
        buffer.m_130072_(packet.json, MAX_JSON_LENGTH);
    }

    public static SaveLootPoolPacket decode(FriendlyByteBuf buffer) {
        return new SaveLootPoolPacket(buffer.m_130136_(64), buffer.m_130136_(MAX_JSON_LENGTH));
    }

    public static void handle(SaveLootPoolPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            // Unlike AdminActionPacket, a player lacking rights is told so; only a null sender
            // returns with no reply.
            if (player == null || !LootEditorAccess.canEdit(player)) {
                if (player != null) player.m_213846_(Component.m_237113_("You do not have permission to edit Bounty Bags loot."));
                return;
            }
            BagType bag = BagType.byId(packet.bagId);
            if (bag == null) { player.m_213846_(Component.m_237113_("Unknown bag type.")); return; }
            try {
                // Malformed JSON throws here and lands in the catch, so the parser's message
                // becomes the reply.
                LootPoolDefinition replacement = LootDefinitionStore.gson().fromJson(packet.json, LootPoolDefinition.class);
                List<String> errors = LootDefinitionStore.get(player.f_8924_).update(bag, replacement);
                // An empty list is the only success signal; several errors are joined with single
                // spaces after the "Loot was not saved:" prefix.
                if (!errors.isEmpty()) {
                    player.m_213846_(Component.m_237113_("Loot was not saved: " + String.join(" ", errors)));
                    return;
                }
                LOGGER.info("Bounty Bags loot audit: {} ({}) saved the {} bag pool with {} outcomes",
                    player.m_36316_().getName(), player.m_20148_(), bag.id(), replacement.entries.size());
                player.m_213846_(Component.m_237113_(bag.displayName() + " bag loot saved."));
                LootEditorNetwork.sendSnapshot(player, bag.id(), true);
            } catch (Exception exception) {
                player.m_213846_(Component.m_237113_("Loot was not saved: " + exception.getMessage()));
            }
        });
        context.setPacketHandled(true);
    }
}
