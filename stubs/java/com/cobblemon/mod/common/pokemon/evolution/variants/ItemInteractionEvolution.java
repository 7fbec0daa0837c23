// Stand-in for Cobblemon's ItemInteractionEvolution (evolves when an item is used on the Pokémon).
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public class ItemInteractionEvolution extends BaseEvolution {
	private final Predicate<ItemStack> requiredContext;

	public ItemInteractionEvolution(String id, PokemonProperties result, Predicate<ItemStack> requiredContext, Set<Requirement> requirements) {
		super(id, result, requirements);
		this.requiredContext = requiredContext;
	}

	public Predicate<ItemStack> getRequiredContext() { return requiredContext; }
}
