/*
 * Request to end a transform that carries no fields, so its codec only has to produce one
 * instance.
 */
package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** C2S: end the current transform disguise. See {@link SynchroDetransformHandler}. */
public record SynchroDetransformPayload() implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroDetransformPayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "detransform"));

	/**
	 * StreamCodec.unit writes no bytes and decodes every packet to this same instance.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroDetransformPayload> CODEC =
			StreamCodec.unit(new SynchroDetransformPayload());

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
