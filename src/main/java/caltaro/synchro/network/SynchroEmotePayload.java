package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: hold the morph in a pose picked on the emote wheel: a {@code PoseType} name such as
 * {@code SLEEP} or a model pose name such as {@code battle-standing}; an empty string stops the
 * emote. See {@link SynchroEmoteHandler}.
 */
public record SynchroEmotePayload(String poseType) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroEmotePayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "emote"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroEmotePayload> CODEC =
			StreamCodec.composite(
					ByteBufCodecs.STRING_UTF8, SynchroEmotePayload::poseType,
					SynchroEmotePayload::new
			);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
