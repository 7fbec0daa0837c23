// Stand-in for Cobblemon's Requirement.
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface Requirement {
	boolean check(Pokemon pokemon);
}
