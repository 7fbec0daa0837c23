package caltaro.synchro.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C: opens (or refreshes) the team screen. {@code team} is the aspect-enriched saved team,
 * {@code evolutions} holds a list {@code "list"} of {@code {id, result}} for the evolutions the
 * active morph can take right now (see {@link SynchroEvolutionChecker}).
 */
public record SynchroPartyPayload(CompoundTag team, CompoundTag evolutions) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SynchroPartyPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "party"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroPartyPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.COMPOUND_TAG, SynchroPartyPayload::team,
                    ByteBufCodecs.COMPOUND_TAG, SynchroPartyPayload::evolutions,
                    SynchroPartyPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
