package caltaro.synchro.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * C2S: the starter screen's choice, handled by {@link SynchroStarterHandler}. {@code gender} is a
 * {@code Gender} name, {@code formName} is empty for the plain form. The alpha settings travel as
 * one nested record because {@code StreamCodec.composite} takes at most six fields.
 */
public record SynchroChooseStarterPayload(String speciesName, String gender, boolean shiny, String formName,
                                          float scale, AlphaData alpha) implements CustomPacketPayload {

    /** The alpha part of the choice. */
    public record AlphaData(boolean isAlpha, float alphaScale, boolean alphaRedEyes) {
        public static final StreamCodec<ByteBuf, AlphaData> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, AlphaData::isAlpha,
                ByteBufCodecs.FLOAT, AlphaData::alphaScale,
                ByteBufCodecs.BOOL, AlphaData::alphaRedEyes,
                AlphaData::new
        );
    }

    public static final CustomPacketPayload.Type<SynchroChooseStarterPayload> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_synchro_machine", "choose_starter"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SynchroChooseStarterPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SynchroChooseStarterPayload::speciesName,
                    ByteBufCodecs.STRING_UTF8, SynchroChooseStarterPayload::gender,
                    ByteBufCodecs.BOOL, SynchroChooseStarterPayload::shiny,
                    ByteBufCodecs.STRING_UTF8, SynchroChooseStarterPayload::formName,
                    ByteBufCodecs.FLOAT, SynchroChooseStarterPayload::scale,
                    AlphaData.CODEC, SynchroChooseStarterPayload::alpha,
                    SynchroChooseStarterPayload::new
            );

    // The handler reads the alpha settings straight off the payload.
    public boolean isAlpha() { return alpha.isAlpha(); }
    public float alphaScale() { return alpha.alphaScale(); }
    public boolean alphaRedEyes() { return alpha.alphaRedEyes(); }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
