// Stand-in for Architectury's dev.architectury.networking.NetworkManager (payloads really encoded and decoded; delivered at once inside one process).
package dev.architectury.networking;

import java.util.HashMap;
import java.util.Map;
import dev.architectury.utils.Env;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class NetworkManager {
	private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {}
	private static final Map<ResourceLocation, Channel<?>> S2C = new HashMap<>(), C2S = new HashMap<>();

	private NetworkManager() {}

	public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
		S2C.putIfAbsent(type.id(), new Channel<>(codec, null));
	}

	public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
		(side == Side.S2C ? S2C : C2S).put(type.id(), new Channel<>(codec, receiver));
	}

	/**
	 * Unlike Architectury, no bytes cross a connection: the payload is encoded and decoded in
	 * memory. The result goes straight to the client receiver when the player is the local client,
	 * and otherwise is only added to the player's receivedPayloads list.
	 */
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		Channel<CustomPacketPayload> ch = channel(S2C, payload, "S2C");
		CustomPacketPayload decoded = roundTrip(ch, payload, player.registryAccess());
		Player local = localClientPlayer();
		if (local != null && player.clientCopy == local) {
			if (ch.receiver() != null) ch.receiver().receive(decoded, new Context(local, Env.CLIENT));
		} else player.receivedPayloads.add(decoded);
	}

	public static void sendToServer(CustomPacketPayload payload) {
		Channel<CustomPacketPayload> ch = channel(C2S, payload, "C2S");
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		Player local = localClientPlayer();
		if (server == null || local == null) throw new IllegalStateException("Unable to send packet to the server while not in game!");
		ServerPlayer sender = null;
		for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.clientCopy == local) sender = p;
		if (sender == null) throw new IllegalStateException("The client's player is not connected to the server");
		CustomPacketPayload decoded = roundTrip(ch, payload, server.registryAccess());
		if (ch.receiver() != null) ch.receiver().receive(decoded, new Context(sender, Env.SERVER));
	}

	@SuppressWarnings("unchecked")
	private static Channel<CustomPacketPayload> channel(Map<ResourceLocation, Channel<?>> map, CustomPacketPayload payload, String side) {
		Channel<?> ch = map.get(payload.type().id());
		if (ch == null) throw new IllegalArgumentException("Unknown " + side + " payload type " + payload.type().id());
		return (Channel<CustomPacketPayload>) ch;
	}

	private static CustomPacketPayload roundTrip(Channel<CustomPacketPayload> ch, CustomPacketPayload payload, RegistryAccess access) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), access);
		ch.codec().encode(buf, payload);
		CustomPacketPayload decoded = ch.codec().decode(buf);
		if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
		return decoded;
	}

	private static Player localClientPlayer() {
		try { Minecraft mc = Minecraft.getInstance(); return mc == null ? null : mc.player; } catch (RuntimeException | LinkageError e) { return null; }
	}

	private record Context(Player player, Env env) implements PacketContext {
		public Player getPlayer() { return player; }
		/**
		 * Runs the task at once on the calling thread, unlike Architectury, which schedules it on
		 * the game thread.
		 */
		public void queue(Runnable task) { task.run(); }
		public Env getEnvironment() { return env; }
		public RegistryAccess registryAccess() { return player.registryAccess(); }
	}

	@FunctionalInterface
	public interface NetworkReceiver<T> { void receive(T value, PacketContext context); }

	public interface PacketContext {
		Player getPlayer();
		void queue(Runnable runnable);
		Env getEnvironment();
		RegistryAccess registryAccess();
	}

	public enum Side { S2C, C2S }
}
