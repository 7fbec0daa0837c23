// Stand-in for Minecraft's net.minecraft.world.item.BoneMealItem (only grass blocks are bonemealable here: grass grows on top).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class BoneMealItem extends Item {
	public BoneMealItem(Properties p) { super(p); }

	public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
		if (!level.getBlockState(pos).is(Blocks.GRASS_BLOCK) || !level.getBlockState(pos.above()).isAir()) return false;
		if (!level.isClientSide()) level.setBlockAndUpdate(pos.above(), Blocks.SHORT_GRASS.defaultBlockState());
		stack.shrink(1);
		return true;
	}
}
