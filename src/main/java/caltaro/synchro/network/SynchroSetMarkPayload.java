package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: the client asks the server to set the currently-morphed Pokémon's
 * Cobblemon <em>active mark</em> to the requested mark id (or clear it by
 * sending an empty string).
 *
 * <p>The server applies {@code pokemon.setActiveMark(mark)} on the morph NBT,
 * persists it back to {@link caltaro.synchro.SynchroAttachments#getMorphData},
 * and rebroadcasts the morph so all clients re-render with the new aspects.
 *
 * <p><b>No aspect values ever travel over the wire</b> — only the mark id string.
 * The server resolves the mark object itself.
 *
 * @param markId the mark identifier to equip, or an empty string to clear the
 *               active mark.
 */
public record SynchroSetMarkPayload(String markId) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SynchroSetMarkPayload> ID =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
					"cobblemon_synchro_machine", "set_mark"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SynchroSetMarkPayload> CODEC =
			StreamCodec.composite(
					ByteBufCodecs.STRING_UTF8, SynchroSetMarkPayload::markId,
					SynchroSetMarkPayload::new
			);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return ID;
	}
}
