// Stand-in for Cobblemon's TradeEvolution (evolves when traded; may need a held item).
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import java.util.Set;

public class TradeEvolution extends BaseEvolution {
	public TradeEvolution(String id, PokemonProperties result, Set<Requirement> requirements) { super(id, result, requirements); }
}
