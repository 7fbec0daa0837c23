package caltaro.synchro.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * S2C: the team is full. The client shows the team and the pending Pokémon and answers with
 * {@link SynchroReplaceSlotPayload} (the slot to overwrite, or a negative slot to cancel).
 */
public record SynchroChooseReplacePayload(CompoundTag team, CompoundTag pending) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SynchroChooseReplacePayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "choose_replace"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroChooseReplacePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.COMPOUND_TAG, SynchroChooseReplacePayload::team,
                    ByteBufCodecs.COMPOUND_TAG, SynchroChooseReplacePayload::pending,
                    SynchroChooseReplacePayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
