package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Both ways: an emotion from {@link SynchroEmotionHandler#EMOTIONS}. The client sends it with
 * {@code entityId} -1; the server rebroadcasts it with the sender's entity id, and each client
 * plays it on that player with {@link SynchroMorphAnimator#playEmotion}.
 */
public record SynchroEmotionPayload(int entityId, String emotion) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroEmotionPayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "emotion"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroEmotionPayload> CODEC =
			StreamCodec.composite(
					ByteBufCodecs.VAR_INT, SynchroEmotionPayload::entityId,
					ByteBufCodecs.STRING_UTF8, SynchroEmotionPayload::emotion,
					SynchroEmotionPayload::new
			);

	/** The client's request: the server fills in who sent it. */
	public SynchroEmotionPayload(String emotion) {
		this(-1, emotion);
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
