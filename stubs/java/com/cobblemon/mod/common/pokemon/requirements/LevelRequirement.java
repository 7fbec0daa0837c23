// Stand-in for Cobblemon's LevelRequirement.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class LevelRequirement implements Requirement {
	private final int minLevel, maxLevel;
	public LevelRequirement(int minLevel, int maxLevel) { this.minLevel = minLevel; this.maxLevel = maxLevel; }
	@Override public boolean check(Pokemon pokemon) { return pokemon.getLevel() >= minLevel && pokemon.getLevel() <= maxLevel; }
}
