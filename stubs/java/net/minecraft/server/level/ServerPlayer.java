// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (server side of a player: messages recorded, client copy kept in step).
package net.minecraft.server.level;

import java.util.*;
import dev.architectury.event.events.common.PlayerEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode;
	public Player clientCopy;
	public List<Component> chatMessages = new ArrayList<>(), actionBarMessages = new ArrayList<>();
	public List<CustomPacketPayload> receivedPayloads = new ArrayList<>();
	public int permissionLevel;
	public boolean wonGame;

	public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
		super(level, uuid, name);
		this.server = server;
		this.gameMode = new ServerPlayerGameMode(this);
		var spawn = level.getSharedSpawnPos();
		moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0f, 0f);
	}

	public ServerLevel serverLevel() { return (ServerLevel) level(); }
	@Override public MinecraftServer getServer() { return server; }
	/**
	 * A plain field here; the game asks the server's operator list.
	 */
	@Override protected int getPermissionLevel() { return permissionLevel; }
	@Override public boolean isCreative() { return gameMode.isCreative(); }
	@Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

	/**
	 * Messages are stored in these lists and copied to clientCopy, as abilities are; the game
	 * sends packets to the player's client instead.
	 */
	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		(actionBar ? actionBarMessages : chatMessages).add(message);
		if (clientCopy != null && clientCopy != this) clientCopy.displayClientMessage(message, actionBar);
	}

	@Override public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
	@Override public void onUpdateAbilities() { if (clientCopy != null) clientCopy.getAbilities().copyFrom(getAbilities()); }

	public void syncClientCopy() { if (clientCopy != null && clientCopy != this) copyClientStateTo(clientCopy); }

	public void restoreFrom(ServerPlayer old, boolean keepEverything) {
		gameMode.setGameModeForPlayer(old.gameMode.getGameModeForPlayer());
		permissionLevel = old.permissionLevel;
		chatMessages = old.chatMessages;
		actionBarMessages = old.actionBarMessages;
		receivedPayloads = old.receivedPayloads;
		if (keepEverything) {
			getAttributes().assignAllValues(old.getAttributes());
			setHealth(old.getHealth());
			foodData = old.foodData;
			old.getActiveEffects().forEach(e -> addEffect(new net.minecraft.world.effect.MobEffectInstance(e)));
			getPersistentData().merge(old.getPersistentData());
		} else {
			getAttributes().assignBaseValues(old.getAttributes());
			setHealth(getMaxHealth());
			if (old.getPersistentData().contains("PlayerPersisted")) getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
		}
		if (keepEverything || level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.replaceWith(old.inventory);
		PlayerEvent.PLAYER_CLONE.invoker().clone(old, this, keepEverything);
	}

}
