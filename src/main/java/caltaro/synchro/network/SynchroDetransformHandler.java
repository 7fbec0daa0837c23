/*
 * Handles the request to drop a transform disguise: when the player's morph data holds the
 * transform key, it removes that key from a copy, stores the copy, broadcasts it and confirms on
 * the action bar; otherwise it only shows a red notice.
 */
package caltaro.synchro.network;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * Server handler for {@link SynchroDetransformPayload}: drops the transform disguise (morph key
 * {@code "synchro_transform_target"}) and rebroadcasts, so the player shows its own morph again.
 */
public class SynchroDetransformHandler {

	public static void register() {
		SynchroNetwork.registerC2SReceiver(SynchroDetransformPayload.ID, SynchroDetransformPayload.CODEC,
				(payload, player) -> handle(player));
	}

	private static void handle(ServerPlayer player) {
		CompoundTag morphData = SynchroAttachments.getMorphData(player);
		if (morphData == null || !morphData.contains("synchro_transform_target")) {
			player.displayClientMessage(Component.literal("You are not transformed.").withStyle(ChatFormatting.RED), true);
			return;
		}
		// The copy is both stored and broadcast, so storage and clients receive the same tag.
		CompoundTag updated = morphData.copy();
		updated.remove("synchro_transform_target");
		SynchroAttachments.setMorphData(player, updated);
		SynchroPackets.broadcastMorphData(player, updated);
		player.displayClientMessage(Component.literal("You return to your own form.").withStyle(ChatFormatting.LIGHT_PURPLE), true);
	}
}
