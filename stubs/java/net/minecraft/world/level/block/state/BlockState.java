// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (no block properties here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
	private final Block block;

	public BlockState(Block block) { this.block = block; }

	public Block getBlock() { return block; }
	public boolean is(Block b) { return block == b; }
	public boolean isAir() { return block == Blocks.AIR; }
	public boolean isSolid() { return block.isSolid(); }
	public boolean liquid() { return block.isLiquid(); }
	public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.defaultDestroyTime(); }
	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return block.use(this, level, player, hit); }
	@Override public String toString() { return block.toString(); }
}
