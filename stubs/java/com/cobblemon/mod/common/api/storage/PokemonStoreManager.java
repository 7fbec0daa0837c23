// Stand-in for Cobblemon's PokemonStoreManager (one party per player and world, in memory).
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class PokemonStoreManager {
	private final Map<List<Object>, PlayerPartyStore> parties = new HashMap<>();

	public PlayerPartyStore getParty(ServerPlayer player) {
		// Unlike Cobblemon, these parties are never saved to disk.
		PlayerPartyStore party = parties.computeIfAbsent(List.of(player.getServer().getWorldPath(LevelResource.ROOT), player.getUUID()), k -> new PlayerPartyStore(player.getUUID()));
		party.setPlayer(player);
		return party;
	}
}
