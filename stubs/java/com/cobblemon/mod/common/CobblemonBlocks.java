// Stand-in for Cobblemon's CobblemonBlocks (only the healing machine).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.block.HealingMachineBlock;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class CobblemonBlocks {
	public static final HealingMachineBlock HEALING_MACHINE = Registry.register(BuiltInRegistries.BLOCK,
			ResourceLocation.fromNamespaceAndPath("cobblemon", "healing_machine"), new HealingMachineBlock(Block.Properties.of()));

	private CobblemonBlocks() {}
}
