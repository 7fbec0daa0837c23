package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Two-turn and charge moves. The first use only starts the move: a two-turn move (Fly, Dig, ...)
 * makes the player invulnerable while it is away, a charge move (Solar Beam, ...) gathers power.
 * {@link #register()} adds the tick that fires the move when it is due.
 */
public final class SynchroTwoTurn {

	private SynchroTwoTurn() {}

	/** Ticks between the first use and the strike. */
	private static final int DELAY_TICKS = 30;

	private record Pending(Pokemon pokemon, MoveTemplate move, long due, boolean invulnerable, boolean wasInvulnerable) {}

	private static final Map<UUID, Pending> PENDING = new HashMap<>();

	public static void register() {
		TickEvent.SERVER_POST.register(SynchroTwoTurn::tick);
		// A player who leaves mid-move gets their own invulnerability back and the strike is dropped.
		PlayerEvent.PLAYER_QUIT.register(SynchroTwoTurn::cancel);
	}

	static void start(ServerPlayer player, Pokemon pokemon, MoveTemplate move, boolean invulnerable) {
		// A second move replaces the first, after undoing what the first did.
		cancel(player);
		PENDING.put(player.getUUID(), new Pending(pokemon, move, player.level().getGameTime() + DELAY_TICKS,
				invulnerable, player.isInvulnerable()));
		if (invulnerable) player.setInvulnerable(true);
		player.displayClientMessage(Component.literal(move.getDisplayName().getString()
				+ (invulnerable ? ": out of reach..." : ": gathering power...")), true);
	}

	private static void cancel(ServerPlayer player) {
		Pending p = PENDING.remove(player.getUUID());
		if (p != null && p.invulnerable()) player.setInvulnerable(p.wasInvulnerable());
	}

	private static void tick(MinecraftServer server) {
		if (PENDING.isEmpty()) return;
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			Pending p = PENDING.get(player.getUUID());
			if (p == null || player.level().getGameTime() < p.due()) continue;
			cancel(player);
			if (player.isAlive()) SynchroMoveHandler.release(player, p.pokemon(), p.move());
		}
	}
}
