package caltaro.synchro.network;

import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroNetwork;

/**
 * Idle quirks picked on the emote wheel: the server sends the quirk index, with the sender's
 * entity id, to every player in the level, whose clients play it on that player's morph.
 */
public class SynchroQuirkHandler {

	public static void register() {
		SynchroNetwork.registerC2SReceiver(SynchroQuirkPayload.ID, SynchroQuirkPayload.CODEC, SynchroQuirkHandler::handle);
		SynchroNetwork.registerS2CType(SynchroQuirkPayload.ID, SynchroQuirkPayload.CODEC);
	}

	private static void handle(SynchroQuirkPayload payload, ServerPlayer player) {
		SynchroQuirkPayload out = new SynchroQuirkPayload(player.getId(), payload.index());
		for (ServerPlayer recipient : player.serverLevel().players()) SynchroNetwork.send(recipient, out);
	}
}
