// Stand-in for Cobblemon's CobblemonItems (only the evolution items the stand-in data uses).
package com.cobblemon.mod.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Only these three items are registered in this stub; Cobblemon registers many more.
 */
public final class CobblemonItems {
	public static final Item ICE_STONE = register("ice_stone"), THUNDER_STONE = register("thunder_stone"), METAL_COAT = register("metal_coat");

	private CobblemonItems() {}

	private static Item register(String name) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", name), new Item(new Item.Properties()));
	}
}
