package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** C2S: the toggle-morph key was pressed; handled by {@link SynchroToggleMorphHandler}. */
public record SynchroToggleMorphPayload() implements CustomPacketPayload {

    public static final SynchroToggleMorphPayload INSTANCE = new SynchroToggleMorphPayload();

    public static final CustomPacketPayload.Type<SynchroToggleMorphPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "toggle_morph"));

    // No fields: nothing is written, the decoder hands back the one instance.
    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroToggleMorphPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
