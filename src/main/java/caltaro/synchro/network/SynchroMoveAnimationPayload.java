package caltaro.synchro.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C: the player with this entity id used a move; every client plays it with
 * {@link SynchroMorphAnimator#playMoveAnimation}.
 *
 * @param keys the move's delivery category ({@code physical}, {@code special} or {@code status})
 *             followed by its lowercase move id
 */
public record SynchroMoveAnimationPayload(int entityId, List<String> keys) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroMoveAnimationPayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "move_animation"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroMoveAnimationPayload> CODEC =
			StreamCodec.composite(
					ByteBufCodecs.VAR_INT, SynchroMoveAnimationPayload::entityId,
					ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SynchroMoveAnimationPayload::keys,
					SynchroMoveAnimationPayload::new
			);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
