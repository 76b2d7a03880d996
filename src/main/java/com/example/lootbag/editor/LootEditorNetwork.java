/*
 * Owns the loot editor's network channel and the server-side helpers that send packets to players.
 * The channel accepts a peer only when both sides report the same protocol string. register()
 * gives the four packet types ids 0 to 3 in call order, so both sides must register in the same
 * order, and only once, because the counter only goes up. Each sender builds one packet and
 * targets it at a single player; sendBagStackSizesToAll repeats that for every player in the
 * server's list.
 */
package com.example.lootbag.editor;

import com.example.lootbag.editor.packet.AdminActionPacket;
import com.example.lootbag.editor.packet.BagStackSizesPacket;
import com.example.lootbag.editor.packet.SaveLootPoolPacket;
import com.example.lootbag.editor.packet.SnapshotPacket;
import com.example.lootbag.loot.LootDefinitionStore;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class LootEditorNetwork {
    /**
     * Must be changed whenever a packet's format changes, so mismatched clients and servers refuse
     * each other.
     */
    private static final String PROTOCOL = "2";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bountybags", "loot_editor"), () -> PROTOCOL,
            PROTOCOL::equals, PROTOCOL::equals);
    /**
     * Next message id; it starts at 0 and increases by one with each registration.
     */
    private static int packetId;

    private LootEditorNetwork() {}

    public static void register() {
        CHANNEL.registerMessage(packetId++, SnapshotPacket.class,
                SnapshotPacket::encode, SnapshotPacket::decode, SnapshotPacket::handle);
        CHANNEL.registerMessage(packetId++, SaveLootPoolPacket.class,
                SaveLootPoolPacket::encode, SaveLootPoolPacket::decode, SaveLootPoolPacket::handle);
        CHANNEL.registerMessage(packetId++, AdminActionPacket.class,
                AdminActionPacket::encode, AdminActionPacket::decode, AdminActionPacket::handle);
        CHANNEL.registerMessage(packetId++, BagStackSizesPacket.class,
                BagStackSizesPacket::encode, BagStackSizesPacket::decode, BagStackSizesPacket::handle);
    }

    public static void sendSnapshot(ServerPlayer player, String selectedBag, boolean requestEditMode) {
        // The packet is built for this player with the chosen bag, empty for none, and the
        // requested edit mode.
        var snapshot = SnapshotPacket.create(player, selectedBag, requestEditMode);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), snapshot);
    }

    public static void sendBagStackSizes(ServerPlayer player) {
        // Read from the store at send time, so each call reflects the current definitions.
        int[] values = LootDefinitionStore.get(player.f_8924_).stackSizes();
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BagStackSizesPacket(values));
    }

    public static void sendBagStackSizesToAll(MinecraftServer server) {
        // Goes through every player in the server's player list, one packet each.
        for (ServerPlayer player : server.m_6846_().m_11314_()) sendBagStackSizes(player);
    }
}
