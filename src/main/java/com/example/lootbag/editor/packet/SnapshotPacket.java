/*
 * Carries the whole loot store as JSON from server to client, along with an edit flag and the bag
 * to select. create builds it on the server, and handle opens ClientLootEditor on the client's
 * main thread.
 */
package com.example.lootbag.editor.packet;

import com.example.lootbag.client.ClientLootEditor;
import com.example.lootbag.editor.LootEditorAccess;
import com.example.lootbag.loot.LootDefinitionStore;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SnapshotPacket(String json, boolean editable, String selectedBag) {
    private static final int MAX_JSON_LENGTH = 2_000_000;

    public static SnapshotPacket create(ServerPlayer player, String selectedBag, boolean requestEditMode) {
        String json = LootDefinitionStore.gson().toJson(LootDefinitionStore.get(player.f_8924_).snapshot());
        // Edit mode needs both the request and canEdit, so a player without rights always gets a
        // read-only view; a null bag becomes an empty string so encode always has text to write.
        return new SnapshotPacket(json, requestEditMode && LootEditorAccess.canEdit(player), selectedBag == null ? "" : selectedBag);
    }

    public static void encode(SnapshotPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130072_(packet.json, MAX_JSON_LENGTH);
        buffer.writeBoolean(packet.editable);
        buffer.m_130072_(packet.selectedBag, 64);
    }

    public static SnapshotPacket decode(FriendlyByteBuf buffer) {
        return new SnapshotPacket(buffer.m_130136_(MAX_JSON_LENGTH), buffer.readBoolean(), buffer.m_130136_(64));
    }

    public static void handle(SnapshotPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The nested supplier runs only on a physical client, so a dedicated server never loads
        // ClientLootEditor.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientLootEditor.open(packet.json, packet.editable, packet.selectedBag)));
        context.setPacketHandled(true);
    }
}
