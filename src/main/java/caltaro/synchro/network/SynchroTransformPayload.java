package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: the transform key was pressed. It carries nothing: the server picks the entity the player
 * looks at. See {@link SynchroTransformHandler}.
 */
public record SynchroTransformPayload() implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroTransformPayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "transform"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroTransformPayload> CODEC =
			StreamCodec.unit(new SynchroTransformPayload());

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
