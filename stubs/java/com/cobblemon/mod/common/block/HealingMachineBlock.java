// Stand-in for Cobblemon's HealingMachineBlock (using it heals the player's party at once).
package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.Cobblemon;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class HealingMachineBlock extends Block {
	public HealingMachineBlock(Properties properties) { super(properties); }

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (player instanceof ServerPlayer sp) {
			// Heals the whole party instantly here, unlike Cobblemon's machine, which heals over
			// time.
			Cobblemon.INSTANCE.getStorage().getParty(sp).heal();
			sp.displayClientMessage(Component.literal("Your Pokémon have been healed."), true);
		}
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
