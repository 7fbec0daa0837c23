// Stand-in for Cobblemon's BattlePokemon (a Pokémon taking part in a battle; no clone).
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
	private final Pokemon originalPokemon;

	public BattlePokemon(Pokemon originalPokemon) { this.originalPokemon = originalPokemon; }

	public Pokemon getEffectedPokemon() { return originalPokemon; }
	public PokemonEntity getEntity() { return originalPokemon.getEntity(); }
}
