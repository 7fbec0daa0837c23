package caltaro.synchro.network;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import caltaro.synchro.SynchroNetwork;

/**
 * Emotions picked on the emote wheel: the server checks the emotion against {@link #EMOTIONS}
 * and sends it, with the sender's entity id, to every player in the level, whose clients play it
 * on that player's morph.
 */
public class SynchroEmotionHandler {

	/** The expressions a morph can show, in the order the emote wheel lists them. */
	public static final List<String> EMOTIONS = List.of(
			"happy", "sad", "angry", "unamused", "shock", "surprised", "hurt", "cry", "battle_cry");

	public static void register() {
		SynchroNetwork.registerC2SReceiver(SynchroEmotionPayload.ID, SynchroEmotionPayload.CODEC, SynchroEmotionHandler::handle);
		SynchroNetwork.registerS2CType(SynchroEmotionPayload.ID, SynchroEmotionPayload.CODEC);
	}

	private static void handle(SynchroEmotionPayload payload, ServerPlayer player) {
		if (!EMOTIONS.contains(payload.emotion())) {
			player.displayClientMessage(Component.literal("Unknown emotion: " + payload.emotion())
					.withStyle(ChatFormatting.RED), true);
			return;
		}
		SynchroEmotionPayload out = new SynchroEmotionPayload(player.getId(), payload.emotion());
		for (ServerPlayer recipient : player.serverLevel().players()) SynchroNetwork.send(recipient, out);
	}
}
