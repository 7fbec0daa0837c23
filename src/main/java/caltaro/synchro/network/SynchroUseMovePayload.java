package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: a move key was pressed; the server uses the move in that slot (0..3) of the morph.
 * See {@link SynchroMoveHandler}.
 */
public record SynchroUseMovePayload(int slot) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroUseMovePayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "use_move"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroUseMovePayload> CODEC =
			StreamCodec.composite(
					ByteBufCodecs.VAR_INT, SynchroUseMovePayload::slot,
					SynchroUseMovePayload::new
			);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
