package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** C2S: the open-team key was pressed; handled by {@link SynchroOpenMenuHandler}. */
public record SynchroOpenMenuPayload() implements CustomPacketPayload {

    public static final SynchroOpenMenuPayload INSTANCE = new SynchroOpenMenuPayload();

    public static final CustomPacketPayload.Type<SynchroOpenMenuPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "open_menu"));

    // No fields: nothing is written, the decoder hands back the one instance.
    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroOpenMenuPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
