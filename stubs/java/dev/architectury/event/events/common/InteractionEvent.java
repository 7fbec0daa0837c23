// Stand-in for Architectury's dev.architectury.event.events.common.InteractionEvent (fired by the stand-in server's player actions).
package dev.architectury.event.events.common;

import dev.architectury.event.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Declares only four of the events in Architectury's InteractionEvent.
 */
public interface InteractionEvent {
	Event<LeftClickBlock> LEFT_CLICK_BLOCK = EventFactory.createEventResult();
	Event<RightClickBlock> RIGHT_CLICK_BLOCK = EventFactory.createEventResult();
	Event<RightClickItem> RIGHT_CLICK_ITEM = EventFactory.createCompoundEventResult();
	Event<InteractEntity> INTERACT_ENTITY = EventFactory.createEventResult();

	interface RightClickBlock { EventResult click(Player player, InteractionHand hand, BlockPos pos, Direction face); }
	interface LeftClickBlock { EventResult click(Player player, InteractionHand hand, BlockPos pos, Direction face); }
	interface RightClickItem { CompoundEventResult<ItemStack> click(Player player, InteractionHand hand); }
	interface InteractEntity { EventResult interact(Player player, Entity entity, InteractionHand hand); }
}
