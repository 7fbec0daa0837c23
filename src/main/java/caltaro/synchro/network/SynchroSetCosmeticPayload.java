package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: the item in the player's main hand becomes the morph's Cobblemon cosmetic item (an empty
 * hand clears it); handled by {@link SynchroSetCosmeticHandler}. The server reads the held item
 * itself, so nothing travels but the request.
 */
public record SynchroSetCosmeticPayload() implements CustomPacketPayload {

    public static final SynchroSetCosmeticPayload INSTANCE = new SynchroSetCosmeticPayload();

    public static final CustomPacketPayload.Type<SynchroSetCosmeticPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "set_cosmetic"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroSetCosmeticPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
