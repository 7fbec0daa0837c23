package caltaro.synchro.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * Server handler for {@link SynchroEmotePayload}: stores the pose picked on the emote wheel as
 * morph key {@code "emote"} (an empty pose removes it) and rebroadcasts, so every client holds the
 * morph in that pose.
 */
public class SynchroEmoteHandler {

	public static void register() {
		SynchroNetwork.registerC2SReceiver(SynchroEmotePayload.ID, SynchroEmotePayload.CODEC, SynchroEmoteHandler::handle);
	}

	private static void handle(SynchroEmotePayload payload, ServerPlayer player) {
		CompoundTag morphData = SynchroAttachments.getMorphData(player);
		if (morphData == null || morphData.isEmpty()) return;
		CompoundTag updated = morphData.copy();
		if (payload.poseType() == null || payload.poseType().isEmpty()) updated.remove("emote");
		else updated.putString("emote", payload.poseType());
		SynchroAttachments.setMorphData(player, updated);
		SynchroPackets.broadcastMorphData(player, updated);
	}
}
