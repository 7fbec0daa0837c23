// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (join / quit / respawn with Architectury's events).
package net.minecraft.server.players;

import java.util.*;
import dev.architectury.event.events.common.PlayerEvent;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;

public class PlayerList {
	public static ClientLink clientLink;
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) { this.server = server; }

	public List<ServerPlayer> getPlayers() { return players; }
	public int getPlayerCount() { return players.size(); }
	public ServerPlayer getPlayerByName(String name) { for (ServerPlayer p : players) if (p.getScoreboardName().equalsIgnoreCase(name)) return p; return null; }

	public void placeNewPlayer(ServerPlayer player) {
		player.serverLevel().addNewPlayer(player);
		players.add(player);
		if (clientLink != null) clientLink.join(player);
		broadcastSystemMessage(Component.literal(player.getScoreboardName() + " joined the game").withStyle(ChatFormatting.YELLOW), false);
		PlayerEvent.PLAYER_JOIN.invoker().join(player);
	}

	public void remove(ServerPlayer player) {
		PlayerEvent.PLAYER_QUIT.invoker().quit(player);
		// Saves the whole server; the game saves only this player's data here.
		server.saveEverything(true, false, false);
		player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
		players.remove(player);
		broadcastSystemMessage(Component.literal(player.getScoreboardName() + " left the game").withStyle(ChatFormatting.YELLOW), false);
		if (clientLink != null) clientLink.quit(player);
	}

	public ServerPlayer respawn(ServerPlayer old, boolean keepEverything, Entity.RemovalReason reason) {
		ServerLevel level = old.serverLevel();
		level.removePlayerImmediately(old, reason);
		// Respawns in the old player's level at the shared spawn; the game uses the player's own
		// respawn point and dimension.
		ServerPlayer p = new ServerPlayer(server, level, old.getUUID(), old.getScoreboardName());
		p.setId(old.getId());
		p.clientCopy = old.clientCopy;
		p.restoreFrom(old, keepEverything);
		level.addNewPlayer(p);
		players.set(players.indexOf(old), p);
		if (clientLink != null) clientLink.respawn(old, p);
		PlayerEvent.PLAYER_RESPAWN.invoker().respawn(p, keepEverything, reason);
		return p;
	}

	public void broadcastSystemMessage(Component message, boolean overlay) { for (ServerPlayer p : players) p.displayClientMessage(message, overlay); }

	public interface ClientLink {
		default void join(ServerPlayer player) {}
		default void respawn(ServerPlayer oldPlayer, ServerPlayer newPlayer) {}
		default void quit(ServerPlayer player) {}
	}
}
