package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: equip {@code move} (a move id) into move slot {@code slot} of the morph; the move that
 * was there goes to the bench. See {@link SynchroSwapMoveHandler}.
 */
public record SynchroSwapMovePayload(int slot, String move) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroSwapMovePayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "swap_move"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroSwapMovePayload> CODEC =
			StreamCodec.composite(
					ByteBufCodecs.VAR_INT, SynchroSwapMovePayload::slot,
					ByteBufCodecs.STRING_UTF8, SynchroSwapMovePayload::move,
					SynchroSwapMovePayload::new
			);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
