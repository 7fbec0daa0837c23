package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Both ways: play one of the morph's idle quirks. The client sends it with {@code entityId} -1;
 * the server rebroadcasts it with the sender's entity id, and each client plays it with
 * {@link SynchroMorphAnimator#playQuirk} (which wraps the index into the quirks the model has).
 */
public record SynchroQuirkPayload(int entityId, int index) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroQuirkPayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "quirk"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroQuirkPayload> CODEC =
			StreamCodec.composite(
					ByteBufCodecs.VAR_INT, SynchroQuirkPayload::entityId,
					ByteBufCodecs.VAR_INT, SynchroQuirkPayload::index,
					SynchroQuirkPayload::new
			);

	/** The client's request: the server fills in who sent it. */
	public SynchroQuirkPayload(int index) {
		this(-1, index);
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
