// Stand-in for Forge's networking: a channel between the server and the one client in this process.
// Every message goes through its encoder, a FriendlyByteBuf and its decoder, then its handler on the
// other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final boolean versionsAccepted;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        // Versions are checked once here, and a refusal makes each send throw; Forge checks them
        // at connection and refuses to connect.
        this.versionsAccepted = clientAccepted.test(version.get()) && serverAccepted.test(version.get());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index) || byType.containsKey(type)) throw new IllegalArgumentException("Message registered twice on " + name + ": " + index);
        Codec<M> codec = new Codec<>(index, encoder, decoder, handler);
        byType.put(type, codec);
        byIndex.put(index, codec);
    }

    /** To a player's client; only the client in this process is connected, others get nothing. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.target() == Minecraft.m_91087_().f_91074_) deliver(message, null);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().f_91074_;
        if (sender == null) throw new IllegalStateException("The client is not connected to a server");
        deliver(message, sender);
    }

    /**
     * Encodes, decodes and handles at once on the calling thread, so the handler has run before
     * send returns; Forge handles it later on the receiving network thread.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        if (!versionsAccepted) throw new IllegalStateException("Channel " + name + " refused the protocol version");
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(codec.index());
        codec.encoder().accept(message, buffer);
        Codec<Object> received = (Codec<Object>) byIndex.get(buffer.m_130242_());
        Object decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }
}
