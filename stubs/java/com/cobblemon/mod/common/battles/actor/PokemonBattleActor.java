// Stand-in for Cobblemon's PokemonBattleActor (a wild Pokémon in battle).
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.*;

public class PokemonBattleActor extends BattleActor {
	private final BattlePokemon pokemon;

	/**
	 * fleeDistance is dropped here, while Cobblemon's actor keeps it.
	 */
	public PokemonBattleActor(UUID uuid, BattlePokemon pokemon, float fleeDistance) { super(uuid, List.of(pokemon)); this.pokemon = pokemon; }

	public PokemonEntity getEntity() { return pokemon.getEntity(); }
}
