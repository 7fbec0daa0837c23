// Stand-in for Cobblemon's PokemonServerDelegate (keeps the entity data in step with the Pokémon).
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;

public class PokemonServerDelegate implements PokemonSideDelegate {
	private PokemonEntity entity;

	@Override public void initialize(PokemonEntity entity) { this.entity = entity; }

	@Override
	public void tick(PokemonEntity entity) {
		entity.getEntityData().set(PokemonEntity.getASPECTS(), entity.getPokemon().getAspects());
		entity.getEntityData().set(PokemonEntity.getLABEL_LEVEL(), entity.getPokemon().getLevel());
	}
}
