// Stand-in for Cobblemon's BattleActor (one participant of a side).
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.*;

public abstract class BattleActor {
	private final UUID uuid;
	private final List<BattlePokemon> pokemonList;

	protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) { this.uuid = uuid; this.pokemonList = pokemonList; }

	public UUID getUuid() { return uuid; }
	public List<BattlePokemon> getPokemonList() { return pokemonList; }
	/**
	 * Gives no players unless a subclass overrides it; in Cobblemon this method is abstract.
	 */
	public Iterable<UUID> getPlayerUUIDs() { return List.of(); }
}
