package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: the replace chooser's answer: put the pending morph into team slot {@code slot} (0..5);
 * a negative slot cancels.
 */
public record SynchroReplaceSlotPayload(int slot) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SynchroReplaceSlotPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "replace_slot"));

    // VAR_INT carries negative numbers too, so the cancel value survives the wire.
    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroReplaceSlotPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SynchroReplaceSlotPayload::slot,
                    SynchroReplaceSlotPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
