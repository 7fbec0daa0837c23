// Stand-in for Minecraft's net.minecraft.world.level.block.Block (a block kind with one default state; no block properties).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Block implements ItemLike {
	public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_ALL = 3;
	final Properties properties;
	private final BlockState defaultState;

	public Block(Properties properties) { this.properties = properties; defaultState = new BlockState(this); }

	public BlockState defaultBlockState() { return defaultState; }
	public boolean isSolid() { return properties.solid; }
	public boolean isLiquid() { return properties.liquid; }
	public float defaultDestroyTime() { return properties.destroyTime; }
	/**
	 * The item is looked up by the block's own id; Minecraft uses the item registered for the
	 * block, and its id can differ.
	 */
	@Override public Item asItem() { return BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this)); }
	public String getDescriptionId() { return BuiltInRegistries.BLOCK.getKey(this).toLanguageKey("block"); }
	public Component getName() { return Component.translatable(getDescriptionId()); }

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

	public final InteractionResult use(BlockState state, Level level, Player player, BlockHitResult hit) { return useWithoutItem(state, level, hit.getBlockPos(), player, hit); }

	@Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }

	public static class Properties {
		boolean solid = true, liquid, replaceable;
		float destroyTime = 1f;

		public static Properties of() { return new Properties(); }
		public Properties noCollission() { solid = false; return this; }
		public Properties replaceable() { replaceable = true; return this; }
		public Properties liquid() { liquid = true; solid = false; replaceable = true; return this; }
		/**
		 * This sets only the destroy time; in Minecraft it sets explosion resistance too.
		 */
		public Properties strength(float destroyTime) { this.destroyTime = destroyTime; return this; }
	}
}
