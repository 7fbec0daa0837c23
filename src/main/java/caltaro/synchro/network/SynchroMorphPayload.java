package caltaro.synchro.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C: the morph data of the player with this entity id, aspects already folded in by
 * {@link SynchroPackets}. An empty tag means that player is not morphed.
 */
public record SynchroMorphPayload(int entityId, CompoundTag morph) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SynchroMorphPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "morph"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroMorphPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SynchroMorphPayload::entityId,
                    ByteBufCodecs.COMPOUND_TAG, SynchroMorphPayload::morph,
                    SynchroMorphPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
