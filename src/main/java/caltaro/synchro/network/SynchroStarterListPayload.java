package caltaro.synchro.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C: the starters a joining player may choose from (sent while {@code synchroStartAsPokemon}
 * is on and no starter was chosen yet); the client opens the starter screen with them.
 */
public record SynchroStarterListPayload(List<String> starters) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SynchroStarterListPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "starter_list"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroStarterListPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SynchroStarterListPayload::starters,
                    SynchroStarterListPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
