// Stand-in for Cobblemon's PokemonSideDelegate (the side-specific half of a PokemonEntity).
package com.cobblemon.mod.common.api.entity;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.network.syncher.EntityDataAccessor;

public interface PokemonSideDelegate {
	void initialize(PokemonEntity entity);
	void tick(PokemonEntity entity);
	default void onSyncedDataUpdated(EntityDataAccessor<?> data) {}
	default void changePokemon(Pokemon pokemon) {}
}
