// Stand-in for Cobblemon's PlayerPartyStore (a player's party; its Pokémon are owned by the player).
package com.cobblemon.mod.common.api.storage.party;

import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerPartyStore extends PartyStore {
	private ServerPlayer player;

	public PlayerPartyStore(UUID playerUUID) { super(playerUUID); }

	public UUID getPlayerUUID() { return getUuid(); }
	public ServerPlayer getPlayer() { return player; }
	public void setPlayer(ServerPlayer player) { this.player = player; }
}
