// Stand-in for Cobblemon's PreEvolution (a species named in the data, looked up when asked).
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

public class PreEvolution {
	private final String speciesName;
	public PreEvolution(String speciesName) { this.speciesName = speciesName; }
	public Species getSpecies() { return PokemonSpecies.INSTANCE.getByName(speciesName); }
	@Override public String toString() { return speciesName; }
}
