package caltaro.synchro;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * The mod's thin layer over Architectury's {@link NetworkManager}: C2S handlers that run on the
 * server thread with the sending player, S2C type declaration and client receivers, and sending.
 */
public final class SynchroNetwork {

    private SynchroNetwork() {}

    /** Common side: handle a client payload on the server thread, with the player who sent it. */
    public static <T extends CustomPacketPayload> void registerC2SReceiver(
            CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, ServerPlayer> handler) {
        // Handlers change game state, so they are queued onto the server thread rather than run
        // on the network thread.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, type, codec,
                (payload, context) -> context.queue(() -> handler.accept(payload, (ServerPlayer) context.getPlayer())));
    }

    /** Common side: declare an S2C payload the server sends. Every S2C owner calls this in its register(). */
    public static <T extends CustomPacketPayload> void registerS2CType(
            CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        // On a client the S2C receiver registration already declares the type, and declaring it
        // twice fails; only a dedicated server declares it here.
        if (Platform.getEnvironment() == Env.SERVER) NetworkManager.registerS2CPayloadType(type, codec);
    }

    /** Client start: receive an S2C payload on the client thread. */
    public static <T extends CustomPacketPayload> void registerS2CReceiver(
            CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<T> receiver) {
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, type, codec,
                (payload, context) -> context.queue(() -> receiver.accept(payload)));
    }

    public static void send(ServerPlayer to, CustomPacketPayload payload) {
        NetworkManager.sendToPlayer(to, payload);
    }

    /** Client only. */
    public static void sendToServer(CustomPacketPayload payload) {
        NetworkManager.sendToServer(payload);
    }
}
