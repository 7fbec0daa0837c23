// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (the handful of vanilla blocks the moves use; vanilla hardness).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Blocks {
	/**
	 * Each entry is a plain Block, so sand does not fall, fire does not spread or burn out, and
	 * magma does no harm, unlike in Minecraft.
	 */
	public static final Block AIR = reg("air", Block.Properties.of().noCollission().replaceable().strength(0)),
			STONE = reg("stone", Block.Properties.of().strength(1.5f)), COBBLESTONE = reg("cobblestone", Block.Properties.of().strength(2f)),
			DIRT = reg("dirt", Block.Properties.of().strength(0.5f)), GRASS_BLOCK = reg("grass_block", Block.Properties.of().strength(0.6f)),
			SAND = reg("sand", Block.Properties.of().strength(0.5f)), OBSIDIAN = reg("obsidian", Block.Properties.of().strength(50f)),
			BEDROCK = reg("bedrock", Block.Properties.of().strength(-1f)), ICE = reg("ice", Block.Properties.of().strength(0.5f)),
			SNOW_BLOCK = reg("snow_block", Block.Properties.of().strength(0.2f)), MAGMA_BLOCK = reg("magma_block", Block.Properties.of().strength(0.5f)),
			POINTED_DRIPSTONE = reg("pointed_dripstone", Block.Properties.of().noCollission().strength(1.5f)),
			SNOW = reg("snow", Block.Properties.of().noCollission().replaceable().strength(0.1f)), FIRE = reg("fire", Block.Properties.of().noCollission().replaceable().strength(0)),
			SHORT_GRASS = reg("short_grass", Block.Properties.of().noCollission().replaceable().strength(0)), POPPY = reg("poppy", Block.Properties.of().noCollission().strength(0)),
			COBWEB = reg("cobweb", Block.Properties.of().noCollission().strength(4f)),
			WATER = reg("water", Block.Properties.of().liquid().strength(100f)), LAVA = reg("lava", Block.Properties.of().liquid().strength(100f));

	private static Block reg(String id, Block.Properties p) { return Registry.register(BuiltInRegistries.BLOCK, id, new Block(p)); }
}
