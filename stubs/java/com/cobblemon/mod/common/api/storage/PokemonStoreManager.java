// Stand-in for Cobblemon's PokemonStoreManager (one party per player, in memory).
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
	private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

	public PlayerPartyStore getParty(ServerPlayer player) {
		PlayerPartyStore party = parties.computeIfAbsent(player.getUUID(), PlayerPartyStore::new);
		party.setPlayer(player);
		return party;
	}
}
