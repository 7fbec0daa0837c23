// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode (game mode; right-click use of items and blocks with Architectury's events).
package net.minecraft.server.level;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;
	private GameType gameModeForPlayer = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

	public GameType getGameModeForPlayer() { return gameModeForPlayer; }
	public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }

	protected void setGameModeForPlayer(GameType type) {
		gameModeForPlayer = type;
		type.updatePlayerAbilities(player.getAbilities());
		player.onUpdateAbilities();
	}

	/**
	 * Skips the spectator and item-cooldown checks that the game makes before using an item.
	 */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		CompoundEventResult<ItemStack> ev = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(player, hand);
		InteractionResult result;
		if (ev.isPresent()) result = ev.result().asMinecraft();
		else {
			InteractionResultHolder<ItemStack> h = stack.use(level, player, hand);
			ItemStack out = h.getObject();
			if (out != stack || out.isEmpty()) player.setItemInHand(hand, out.isEmpty() ? ItemStack.EMPTY : out);
			result = h.getResult();
		}
		if (result.shouldSwing()) player.swing(hand, true);
		return result;
	}

	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		EventResult ev = InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(player, hand, hit.getBlockPos(), hit.getDirection());
		// Tries only the block's item-less use; the game also tries the held item on the block and
		// then the item's useOn.
		InteractionResult result = ev.isPresent() ? ev.asMinecraft() : level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
		if (result.shouldSwing()) player.swing(hand, true);
		return result;
	}
}
