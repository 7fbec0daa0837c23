package caltaro.synchro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: evolve the active morph along the evolution with this id (one of the ids the team
 * screen got in {@link SynchroPartyPayload}); handled by {@link SynchroEvolveHandler}.
 */
public record SynchroEvolvePayload(String evolutionId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SynchroEvolvePayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "evolve"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroEvolvePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SynchroEvolvePayload::evolutionId,
                    SynchroEvolvePayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
