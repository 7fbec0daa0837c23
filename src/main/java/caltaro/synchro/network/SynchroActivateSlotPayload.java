/*
 * Client-to-server request that carries one team slot index; the record, its type id and its codec
 * together let the network layer match and decode it.
 */
package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** C2S: the team screen asks to make team slot {@code slot} (0..5) the active morph. */
public record SynchroActivateSlotPayload(int slot) implements CustomPacketPayload {

    /**
     * The namespace and path form the channel id, which both sides must register alike for this
     * payload to be matched.
     */
    public static final CustomPacketPayload.Type<SynchroActivateSlotPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "activate_slot"));

    /**
     * VAR_INT encodes a slot such as 3 in one byte; the codec puts no range on the value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroActivateSlotPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SynchroActivateSlotPayload::slot,
                    SynchroActivateSlotPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
