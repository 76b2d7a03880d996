/*
 * Carries the int array from the server's store to the client, where handle copies it into
 * BagStackSizes. Encode and decode write and read the array in one piece, so its length travels
 * with it.
 */
package com.example.lootbag.editor.packet;

import com.example.lootbag.loot.BagStackSizes;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet with each bag tier's stack size in BagType order.
 */
public record BagStackSizesPacket(int[] values) {
    public static void encode(BagStackSizesPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130089_(packet.values);
    }

    public static BagStackSizesPacket decode(FriendlyByteBuf buffer) {
        return new BagStackSizesPacket(buffer.m_130100_());
    }

    public static void handle(BagStackSizesPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the update on the main thread rather than on the network thread.
        context.enqueueWork(() -> BagStackSizes.set(packet.values));
        context.setPacketHandled(true);
    }
}
