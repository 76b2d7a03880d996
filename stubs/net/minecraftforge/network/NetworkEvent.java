// Stand-in for Forge's networking: what a packet handler is given.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        @Nullable
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player on the server side, null on the client. */
        @Nullable
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the main thread, which in this stand-in is the calling one. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
