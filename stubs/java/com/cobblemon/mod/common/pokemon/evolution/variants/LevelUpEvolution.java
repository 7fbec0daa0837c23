// Stand-in for Cobblemon's LevelUpEvolution (evolves on level-up).
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import java.util.Set;

public class LevelUpEvolution extends BaseEvolution {
	public LevelUpEvolution(String id, PokemonProperties result, Set<Requirement> requirements) { super(id, result, requirements); }
}
