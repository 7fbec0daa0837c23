// Stand-in helper with no Cobblemon counterpart: the fields the evolution variants share.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import java.util.Set;

abstract class BaseEvolution implements Evolution {
	private final String id;
	private final PokemonProperties result;
	private final Set<Requirement> requirements;
	BaseEvolution(String id, PokemonProperties result, Set<Requirement> requirements) { this.id = id; this.result = result; this.requirements = requirements; }
	@Override public String getId() { return id; }
	@Override public PokemonProperties getResult() { return result; }
	@Override public Set<Requirement> getRequirements() { return requirements; }
	@Override public String toString() { return id; }
}
