// Stand-in for Cobblemon's Evolution.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Set;

public interface Evolution {
	String getId();
	PokemonProperties getResult();
	Set<Requirement> getRequirements();
	default void applyTo(Pokemon pokemon) { getResult().apply(pokemon); }
}
