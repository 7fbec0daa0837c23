package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.client.ClientTickEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

import caltaro.synchro.client.gui.SynchroMenuHook;
import caltaro.synchro.keybind.SynchroKeybinds;
import caltaro.synchro.mixin.client.CameraAccessor;
import caltaro.synchro.network.SynchroChooseReplacePayload;
import caltaro.synchro.network.SynchroDetransformPayload;
import caltaro.synchro.network.SynchroEmotionPayload;
import caltaro.synchro.network.SynchroMorphAnimator;
import caltaro.synchro.network.SynchroMorphPayload;
import caltaro.synchro.network.SynchroMoveAnimationPayload;
import caltaro.synchro.network.SynchroOpenMenuPayload;
import caltaro.synchro.network.SynchroPartyPayload;
import caltaro.synchro.network.SynchroQuirkPayload;
import caltaro.synchro.network.SynchroStarterListPayload;
import caltaro.synchro.network.SynchroToggleMorphPayload;
import caltaro.synchro.network.SynchroTransformPayload;
import caltaro.synchro.network.SynchroUseMovePayload;
import caltaro.synchro.screen.SynchroEmoteWheelScreen;
import caltaro.synchro.screen.SynchroStarterScreen;
import caltaro.synchro.screen.SynchroTeamScreen;

/**
 * Client start, called by the loader entry point on the client only (never from common code):
 * key mappings, the config button on the pause and title screens, the receivers for what the
 * server sends, and the client tick that polls the keys, forwards arm swings to the morph
 * animator and applies the morph eye-height setting to the camera.
 */
public final class CobblemonSynchroMachineClient {

    /** Each player's swing progress at the last tick (MAX_VALUE: not swinging), to see new swings. */
    private static final Map<UUID, Integer> lastSwing = new HashMap<>();
    /** The morph NBT the eye height was last worked out from, and that height. */
    @Nullable private static CompoundTag eyeHeightSource;
    private static float speciesEyeHeight;

    private CobblemonSynchroMachineClient() {}

    public static void init() {
        SynchroKeybinds.register();
        SynchroMenuHook.register();
        registerReceivers();
        ClientTickEvent.CLIENT_POST.register(CobblemonSynchroMachineClient::tick);
        CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Client ready.");
    }

    private static void registerReceivers() {
        // Morph data is stored per player UUID; the renderers read it back through getMorphData.
        SynchroNetwork.registerS2CReceiver(SynchroMorphPayload.ID, SynchroMorphPayload.CODEC, p -> {
            Entity e = entity(p.entityId());
            if (e != null) SynchroAttachments.setClientMorphData(e.getUUID(), p.morph());
        });
        SynchroNetwork.registerS2CReceiver(SynchroPartyPayload.ID, SynchroPartyPayload.CODEC, p -> {
            Minecraft mc = Minecraft.getInstance();
            // An open team screen is refreshed in place, so its move selection survives.
            if (mc.screen instanceof SynchroTeamScreen s && !s.isChooser()) s.update(p.team(), p.evolutions());
            else mc.setScreen(new SynchroTeamScreen(p.team(), p.evolutions(), null));
        });
        SynchroNetwork.registerS2CReceiver(SynchroChooseReplacePayload.ID, SynchroChooseReplacePayload.CODEC,
                p -> Minecraft.getInstance().setScreen(new SynchroTeamScreen(p.team(), null, p.pending())));
        SynchroNetwork.registerS2CReceiver(SynchroStarterListPayload.ID, SynchroStarterListPayload.CODEC,
                p -> Minecraft.getInstance().setScreen(new SynchroStarterScreen(p.starters())));
        // Emotion, quirk and move broadcasts play on the morph of the player that sent them.
        SynchroNetwork.registerS2CReceiver(SynchroEmotionPayload.ID, SynchroEmotionPayload.CODEC, p -> {
            if (entity(p.entityId()) instanceof Player pl) SynchroMorphAnimator.playEmotion(pl, p.emotion());
        });
        SynchroNetwork.registerS2CReceiver(SynchroQuirkPayload.ID, SynchroQuirkPayload.CODEC, p -> {
            if (entity(p.entityId()) instanceof Player pl) SynchroMorphAnimator.playQuirk(pl, p.index());
        });
        SynchroNetwork.registerS2CReceiver(SynchroMoveAnimationPayload.ID, SynchroMoveAnimationPayload.CODEC, p -> {
            if (entity(p.entityId()) instanceof Player pl) {
                SynchroMorphAnimator.playMoveAnimation(pl, new HashSet<>(p.keys()));
            }
        });
    }

    @Nullable
    private static Entity entity(int id) {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? null : mc.level.getEntity(id);
    }

    private static void tick(Minecraft mc) {
        if (mc.player == null || mc.level == null) return;
        pollKeys(mc);
        detectSwings(mc);
        applyEyeHeight(mc);
    }

    private static void pollKeys(Minecraft mc) {
        // A press opens the wheel; the wheel itself applies on release. Clicks count only while
        // no screen is open, so a key still held after ESC does not reopen the wheel.
        if (drain(SynchroKeybinds.EMOTE_WHEEL_KEY) && mc.screen == null) mc.setScreen(new SynchroEmoteWheelScreen());
        if (drain(SynchroKeybinds.OPEN_TEAM_KEY)) SynchroNetwork.sendToServer(new SynchroOpenMenuPayload());
        if (drain(SynchroKeybinds.TOGGLE_MORPH_KEY)) SynchroNetwork.sendToServer(new SynchroToggleMorphPayload());
        if (drain(SynchroKeybinds.TRANSFORM_KEY)) {
            CompoundTag morph = SynchroAttachments.getMorphData(mc.player);
            boolean transformed = morph != null && morph.contains("synchro_transform_target");
            SynchroNetwork.sendToServer(transformed ? new SynchroDetransformPayload() : new SynchroTransformPayload());
        }
        for (int i = 0; i < SynchroKeybinds.MOVE_KEYS.length; i++) {
            if (drain(SynchroKeybinds.MOVE_KEYS[i])) SynchroNetwork.sendToServer(new SynchroUseMovePayload(i));
        }
    }

    /** True when the key was pressed since the last tick; extra presses count once. */
    private static boolean drain(KeyMapping key) {
        boolean pressed = false;
        while (key.consumeClick()) pressed = true;
        return pressed;
    }

    /**
     * A swing starts when a player begins swinging, or its swing progress falls back (a new swing
     * before the old one ended). The local morphed player uses the cooled-down animator call;
     * other players' swings play directly.
     */
    private static void detectSwings(Minecraft mc) {
        Map<UUID, Integer> seen = new HashMap<>();
        for (AbstractClientPlayer p : mc.level.players()) {
            int now = p.swinging ? p.swingTime : Integer.MAX_VALUE;
            Integer before = lastSwing.get(p.getUUID());
            seen.put(p.getUUID(), now);
            if (!p.swinging || (before != null && now >= before)) continue;
            if (p == mc.player) {
                if (isMorphed(p)) SynchroMorphAnimator.playSwingAnimation(p);
            } else {
                SynchroMorphAnimator.playSwingOnPlayer(p);
            }
        }
        lastSwing.clear();
        lastSwing.putAll(seen);
    }

    private static boolean isMorphed(Player p) {
        CompoundTag morph = SynchroAttachments.getMorphData(p);
        return morph != null && !morph.isEmpty();
    }

    /**
     * Puts the camera of the local morphed player at the height {@code /synchro eyeheight} chose
     * in this client's config: a fixed override above 0 wins; "species" uses the morph's eye
     * height; "player" leaves the camera at the player's own. Runs after the camera's own tick,
     * which eases it back toward the player's eye height, so both camera heights are set.
     */
    private static void applyEyeHeight(Minecraft mc) {
        CompoundTag morph = SynchroAttachments.getMorphData(mc.player);
        if (morph == null || morph.isEmpty()) return;
        SynchroConfig cfg = SynchroConfig.get();
        float height;
        if (cfg.morphEyeHeightOverride > 0) height = cfg.morphEyeHeightOverride;
        else if ("species".equals(cfg.morphEyeHeightMode)) height = speciesEyeHeight(mc, morph);
        else return;
        if (height <= 0) return;
        CameraAccessor camera = (CameraAccessor) mc.gameRenderer.getMainCamera();
        camera.synchro$setEyeHeight(height);
        camera.synchro$setEyeHeightOld(height);
    }

    /** Eye height of the Pokémon the player shows (a Pokémon transform shows the target). */
    private static float speciesEyeHeight(Minecraft mc, CompoundTag morph) {
        if (morph.equals(eyeHeightSource)) return speciesEyeHeight;
        CompoundTag target = morph.getCompound("synchro_transform_target");
        CompoundTag shown = target.contains("pokemonNbt") ? target.getCompound("pokemonNbt") : morph;
        speciesEyeHeight = -1;
        try {
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(mc.level.registryAccess(), shown);
            if (pokemon != null) {
                // Sized like Cobblemon's Pokémon entity: the form's hitbox times base scale and
                // size modifier, with the eye at vanilla's usual 85% of the height.
                FormData form = pokemon.getForm();
                speciesEyeHeight = form.getHitbox().height() * form.getBaseScale() * pokemon.getScaleModifier() * 0.85f;
            }
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.debug("[SynchroMachine] Could not size the morph's eye height", t);
        }
        eyeHeightSource = morph.copy();
        return speciesEyeHeight;
    }
}
