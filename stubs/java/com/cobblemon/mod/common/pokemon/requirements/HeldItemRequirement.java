// Stand-in for Cobblemon's HeldItemRequirement (the Pokémon must hold a matching item).
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class HeldItemRequirement implements Requirement {
	private final Predicate<ItemStack> itemCondition;
	public HeldItemRequirement(ResourceLocation item) { itemCondition = itemIs(item); }
	public static Predicate<ItemStack> itemIs(ResourceLocation id) { return s -> !s.isEmpty() && id.equals(BuiltInRegistries.ITEM.getKey(s.getItem())); }
	public Predicate<ItemStack> getItemCondition() { return itemCondition; }
	@Override public boolean check(Pokemon pokemon) { return itemCondition.test(pokemon.heldItem()); }
}
