// Stand-in for Cobblemon's RenderablePokemon (what a GUI model preview shows).
package com.cobblemon.mod.common.pokemon;

import java.util.Set;
import net.minecraft.world.item.ItemStack;

public class RenderablePokemon {
	private final Species species;
	private final Set<String> aspects;
	private final ItemStack heldItem;

	public RenderablePokemon(Species species, Set<String> aspects, ItemStack heldItem) {
		this.species = species;
		this.aspects = Set.copyOf(aspects);
		this.heldItem = heldItem;
	}

	public Species getSpecies() { return species; }
	public Set<String> getAspects() { return aspects; }
	public FormData getForm() { return species.getForm(aspects); }
	@Override public String toString() { return species.getName() + " " + new java.util.TreeSet<>(aspects); }
}
