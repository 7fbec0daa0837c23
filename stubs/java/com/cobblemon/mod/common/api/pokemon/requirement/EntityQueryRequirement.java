// Stand-in for Cobblemon's EntityQueryRequirement (a requirement about an entity: the Pokémon's or its owner).
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.world.entity.LivingEntity;

public interface EntityQueryRequirement extends Requirement {
	boolean check(Pokemon pokemon, LivingEntity queriedEntity);

	@Override
	default boolean check(Pokemon pokemon) {
		LivingEntity e = pokemon.getEntity() != null ? pokemon.getEntity() : pokemon.getOwnerPlayer();
		return e != null && check(pokemon, e);
	}
}
