/*
 * Keeps a per-player registry of Pokémon entities and drives animations on their client delegates:
 * move animations with a temporary battle stance or a take-off window, pose quirks, expression
 * clips with their sounds, arm or head swings, and wing flaps. Most entry points look up the
 * entity by player UUID and return quietly when none is registered, the delegate is not a
 * PokemonClientDelegate, or no model is loaded, so register must run first. Timed state lives in
 * concurrent maps of per-player millisecond deadlines, which isMoveAnimationActive and
 * isMoveFlightActive read and prune lazily. Three private ActiveAnimation classes are added to the
 * delegate; each ends itself by returning false from run, and the emotion and wing ones also clear
 * their own entries in activeEmotion and flapping.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.AnimationActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ParallelActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.SequenceActionEffectKeyframe;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.PoseAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.PrimaryAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimationGroup;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimationRepository;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockPoseAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.ModelQuirk;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.SimpleQuirk;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.player.Player;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.mixin.client.PokemonEntityAccessor;

public class SynchroMorphAnimator {

    /**
     * Registry keyed by player UUID; every animation method reads from it, so an unregistered
     * player makes them all no-ops.
     */
    private static final Map<UUID, PokemonEntity> dummies = new ConcurrentHashMap<>();

    /**
     * A second register for the same player replaces the earlier entity instead of keeping both.
     */
    public static void register(Player player, PokemonEntity dummy) { dummies.put(player.getUUID(), dummy); }
    public static void unregister(Player player) { dummies.remove(player.getUUID()); }
    @org.jetbrains.annotations.Nullable
    public static PokemonEntity getDummy(Player player) { return dummies.get(player.getUUID()); }

    /**
     * Time of the last accepted swing per player, held in an AtomicLong so the compareAndSet in
     * playSwingAnimation lets only one of two racing calls through.
     */
    private static final Map<UUID, AtomicLong> swingTimestamps = new ConcurrentHashMap<>();
    /**
     * Example: a swing accepted at 1000 ms blocks one at 1200 ms, and the next one at 1250 ms or
     * later passes.
     */
    private static final long SWING_COOLDOWN_MS = 250L;

    /**
     * True while a SynchroWingFlapAnimation is running for the player, so ensureWingFlap does not
     * stack a second flap; cleared by stopWingFlap or by the animation when it ends.
     */
    private static final Map<UUID, Boolean> flapping = new ConcurrentHashMap<>();

    /** Until when (ms) a move's take-off keeps the morph airborne. */
    private static final Map<UUID, Long> moveFlightUntil = new ConcurrentHashMap<>();
    /** Moves that launch the Pokémon into the air when they're used. */
    private static final Set<String> TAKE_OFF_MOVES = Set.of("fly", "bounce");
    /** Minimum time the move-stance pose stays held for any move, ms. */
    private static final long MIN_MOVE_STANCE_MS = 1500L;


    /**
     * Last log time per player for debugPose, which throttles itself to one line per second.
     */
    private static final Map<UUID, Long> debugStamps = new ConcurrentHashMap<>();

    /**
     * Battle id set on the entity while a move plays, so getFirstSuitablePose is asked for a pose
     * with a battle id present.
     */
    public static final UUID MORPH_BATTLE_ID = UUID.fromString("5bca1f48-7e3a-4c0f-9a51-5f0d2b7e6c31");

    /**
     * Deadline in epoch ms until which the move stance counts as active; after the first put in a
     * move it is only raised through merge with Math::max, never shortened.
     */
    private static final Map<UUID, Long> moveStanceUntil = new ConcurrentHashMap<>();


    /**
     * Hold used for looping clips and for clips whose length is zero or less.
     */
    private static final float EXPRESSION_HOLD_SECONDS = 4.0f;
    /** Per-player token for the active expression; a newer trigger replaces
     *  the token and so ends the previous expression. */
    private static final Map<UUID, Object> activeEmotion = new ConcurrentHashMap<>();
    /** Emotion clips per model, resolved once and reused per play. */
    private static final java.util.Map<PosableModel, Map<String, BedrockAnimation>> emotionClipCache =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** Reflected species→animation-group index (null, plus a flag once the
     *  lookup has failed, so it is not retried). */
    @org.jetbrains.annotations.Nullable private static java.lang.reflect.Field animationGroupsField;
    private static boolean animationGroupsFieldFailed;

    /**
     * Builds an ordered key set and hands it to addFirstAnimation. Airborne players get "air_"
     * variants of the category keys first, then come the given keys, the clip names expanded from
     * the matching action-effect timelines, "recoil" for physical or special moves, and always
     * "cry". Example: {physical, tackle} while airborne gives air_physical, physical, tackle, any
     * timeline names, recoil, cry. A generic actor clip, if found, plays alongside, and the stance
     * deadline is stretched to cover the longest of the pieces.
     */
    public static void playMoveAnimation(Player player, java.util.Set<String> animKeys) {
        PokemonEntity dummy = dummies.get(player.getUUID());
        if (dummy == null) return;

        PokemonSideDelegate delegate = ((PokemonEntityAccessor)dummy).getDelegate();
        if (delegate instanceof PokemonClientDelegate cd) {
            // Airborne is read from the player, not from the registered entity.
            boolean airborne = !player.onGround();

            // LinkedHashSet keeps insertion order and drops duplicates, so the air_ variants stay
            // ahead of the plain keys.
            Set<String> keys = new java.util.LinkedHashSet<>();
            if (airborne) {
                for (String k : animKeys) {
                    if (k.equals("physical") || k.equals("special") || k.equals("status")) {
                        keys.add("air_" + k);
                    }
                }
            }
            keys.addAll(animKeys);
            keys.addAll(timelineAnimationNames(animKeys));

            if (animKeys.contains("physical") || animKeys.contains("special")) keys.add("recoil");
            keys.add("cry");

            // Take-off path: no stance, clip or key animation is played, only a 1250 ms flight
            // window that isMoveFlightActive reports.
            if (takesOff(cd.getCurrentModel(), animKeys, keys)) {
                moveFlightUntil.put(player.getUUID(),
                        System.currentTimeMillis() + 1250L);
                return;
            }

            // Put the morph in its battle stance for the duration of the move.
            UUID playerId = player.getUUID();
            // Kept so the battle id can be put back when no battle pose is found.
            UUID prevBattle = dummy.getBattleId();
            dummy.setBattleId(MORPH_BATTLE_ID);
            PosableModel battleModel = cd.getCurrentModel();
            // A null model or no suitable pose leaves battlePose null, which undoes the battle id
            // and skips every stance deadline below.
            Pose battlePose = battleModel != null
                    ? battleModel.getFirstSuitablePose(cd, dummy.getCurrentPoseType()) : null;
            if (battlePose != null) {
                cd.setPose(battlePose.getPoseName());
                // First deadline for this move, set with put so it overwrites any deadline left
                // from an earlier move; the merges below can only extend it.
                moveStanceUntil.put(playerId, System.currentTimeMillis() + MIN_MOVE_STANCE_MS);
            } else {
                dummy.setBattleId(prevBattle);
            }

            // Captured only for the log line, to compare the primary animation before and after
            // addFirstAnimation.
            PrimaryAnimation before = cd.getPrimaryAnimation();
            cd.addFirstAnimation(keys);

            // The generic clip is layered as an enduring active animation, so it keeps running
            // even while the primary animation chosen from the keys plays.
            BedrockAnimation moveClip = genericMoveClip(animKeys);
            if (moveClip != null) {
                BedrockActiveAnimation clipActive = new BedrockActiveAnimation(moveClip);
                clipActive.setEnduresPrimaryAnimations(true);
                cd.addActiveAnimation(clipActive, posableState -> Unit.INSTANCE);

                // Example: a 2.0 s clip gives now + 2000 + 300 ms, and the merge keeps whichever
                // is later, this or the 1500 ms minimum.
                if (battlePose != null && moveClip.getAnimationLength() > 0) {
                    long clipEnd = System.currentTimeMillis()
                            + (long) (moveClip.getAnimationLength() * 1000.0) + 300L;
                    moveStanceUntil.merge(playerId, clipEnd, Math::max);
                }
            }

            // Diagnostic log: each key is marked yes or no by whether the model's animation map
            // holds it.
            PosableModel model = cd.getCurrentModel();
            StringBuilder tried = new StringBuilder();
            for (String k : keys) {
                tried.append(k).append(model != null && model.getAnimations().containsKey(k) ? "(yes) " : "(no) ");
            }
            CobblemonSynchroMachine.LOGGER.info(
                    "[Synchro anim] move keys tried: {} | genericClip={} | pose={} battlePose={} | primary before={} after={}",
                    tried.toString().trim(),
                    moveClip != null ? moveClip.getName() : "none",
                    cd.getCurrentPose(),
                    battlePose != null ? battlePose.getPoseName() : "none",
                    before != null ? before.getAnimation().getClass().getSimpleName() : "none",
                    cd.getPrimaryAnimation() != null
                            ? cd.getPrimaryAnimation().getAnimation().getClass().getSimpleName() : "none");

            // Stretches the stance to the primary animation's length: a 0.8 s primary gives
            // max(1500, 1100) = 1500 ms, and a 2.5 s one gives 2800 ms.
            PrimaryAnimation playing = cd.getPrimaryAnimation();
            if (battlePose != null && playing != null && playing.getDuration() > 0) {
                moveStanceUntil.merge(playerId,
                        System.currentTimeMillis()
                                + Math.max(MIN_MOVE_STANCE_MS, (long) (playing.getDuration() * 1000.0f) + 300L),
                        Math::max);
            }
        }
    }

    /** Expand animation keys through their ActionEffect timelines to the raw
     *  clip names. */
    private static Set<String> timelineAnimationNames(Set<String> animKeys) {
        // Each key is looked up under the cobblemon namespace in the ActionEffects registry; a key
        // with no timeline adds nothing.
        Set<String> names = new java.util.LinkedHashSet<>();
        for (String key : animKeys) {
            ActionEffectTimeline tl = ActionEffects.INSTANCE.getActionEffects()
                    .get(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                            "cobblemon", key));
            if (tl != null) collectAnimationNames(tl.getTimeline(), names);
        }
        return names;
    }

    /**
     * Recursive walk: parallel and sequence keyframes are descended into, animation keyframes give
     * their names, and all other keyframe kinds are ignored.
     */
    private static void collectAnimationNames(List<ActionEffectKeyframe> keyframes,
                                               Set<String> out) {
        if (keyframes == null) return;
        for (ActionEffectKeyframe kf : keyframes) {
            if (kf instanceof AnimationActionEffectKeyframe anim) {
                if (anim.getAnimation() != null) out.addAll(anim.getAnimation());
            } else if (kf instanceof ParallelActionEffectKeyframe par) {
                collectAnimationNames(par.getKeyframes(), out);
            } else if (kf instanceof SequenceActionEffectKeyframe seq) {
                collectAnimationNames(seq.getKeyframes(), out);
            }
        }
    }


    @org.jetbrains.annotations.Nullable
    private static BedrockAnimation genericMoveClip(Set<String> animKeys) {
        // Returns the first key, in set order, with a clip named "animation.<key>.actor" in the
        // group named <key>; an exception on one key is swallowed so the next key is still tried.
        for (String key : animKeys) {
            try {
                BedrockAnimation clip = BedrockAnimationRepository.INSTANCE.getAnimationOrNull(
                        key, "animation." + key + ".actor");
                if (clip != null) return clip;
            } catch (Throwable ignored) { }
        }
        return null;
    }

    /**
     * Logs only when a forced pose is passed or the move stance is active, and at most once per
     * 1000 ms per player. forced is read as a Pose only when it is one; otherwise its fields are
     * logged as "-".
     */
    public static void debugPose(Player player, PokemonClientDelegate cd, PokemonEntity dummy,
                                 Object forced, boolean stance) {
        if (cd == null) return;
        if (forced == null && !isMoveAnimationActive(player)) return;

        UUID id = player.getUUID();
        long now = System.currentTimeMillis();
        Long last = debugStamps.get(id);
        if (last != null && now - last < 1000L) return;
        debugStamps.put(id, now);

        Pose fp = forced instanceof Pose ? (Pose) forced : null;
        PrimaryAnimation pa = cd.getPrimaryAnimation();
        CobblemonSynchroMachine.LOGGER.info(
                "[Synchro anim] forced={} suitable={} types={} | currentPose={} poseType={} battleId={} stance={} | primary={} dur={} | poseIntensity={}",
                fp != null ? fp.getPoseName() : "-",
                fp != null ? fp.isSuitable(cd) : "-",
                fp != null ? fp.getPoseTypes() : "-",
                cd.getCurrentPose(),
                dummy.getCurrentPoseType(),
                dummy.getBattleId() != null, stance,
                pa != null ? pa.getAnimation().getClass().getSimpleName() : "none",
                pa != null ? pa.getDuration() : 0f,
                cd.getPoseIntensity());
    }

    /**
     * Past the deadline the entry is dropped with remove(key, value), so a newer deadline written
     * meanwhile by playMoveAnimation is left in place.
     */
    public static boolean isMoveAnimationActive(Player player) {
        Long until = moveStanceUntil.get(player.getUUID());
        if (until == null) return false;
        if (System.currentTimeMillis() < until) return true;
        moveStanceUntil.remove(player.getUUID(), until);
        return false;
    }

    /**
     * Same lazy pruning as isMoveAnimationActive, applied to the 1250 ms take-off window.
     */
    public static boolean isMoveFlightActive(Player player) {
        Long until = moveFlightUntil.get(player.getUUID());
        if (until == null) return false;
        if (System.currentTimeMillis() < until) return true;
        moveFlightUntil.remove(player.getUUID(), until);
        return false;
    }

    /**
     * True when the move is a take-off move ({@link #TAKE_OFF_MOVES}) and the morph has NO
     * authored move animation for it — i.e. every animation key it tried (delivery category +
     * clip names, cry aside) is missing from the model. A move with any authored animation
     * returns false, so its real animation plays instead of a lift.
     */
    private static boolean takesOff(@org.jetbrains.annotations.Nullable PosableModel model,
                                    java.util.Set<String> moveKeys, java.util.Set<String> keys) {
        // A missing model never takes off, so the move falls through to the normal stance path.
        if (model == null) return false;
        boolean takeOffMove = false;
        for (String key : moveKeys) {
            if (TAKE_OFF_MOVES.contains(key)) takeOffMove = true;
        }
        if (!takeOffMove) return false;
        // keys also holds the air_ variants, recoil and the timeline names. Example: {status, fly}
        // on a model with only a cry animation and a HOVER pose takes off, while adding a "status"
        // animation to that model makes it return false.
        for (String key : keys) {
            if (!key.equals("cry") && model.getAnimations().containsKey(key)) return false;
        }
        // Only take off if the model has a flight or hover pose to take off into.
        return hasFlightPose(model);
    }

    /** True if any of the model's poses is a fly or hover pose. */
    private static boolean hasFlightPose(PosableModel model) {
        for (com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose p : model.getPoses().values()) {
            java.util.Set<com.cobblemon.mod.common.entity.PoseType> pt = p.getPoseTypes();
            if (pt.contains(com.cobblemon.mod.common.entity.PoseType.FLY)
                    || pt.contains(com.cobblemon.mod.common.entity.PoseType.HOVER)) return true;
        }
        return false;
    }

    /**
     * Chooses among the SimpleQuirk entries of the current pose only. The index wraps through
     * floorMod, so negatives work: with 5 playable quirks, -1 picks the fifth and 7 picks the
     * third. The quirk's animations for this delegate are added with a no-op callback.
     */
    public static void playQuirk(Player player, int index) {
        PokemonEntity dummy = dummies.get(player.getUUID());
        if (dummy == null) return;
        PokemonSideDelegate delegate = ((PokemonEntityAccessor)dummy).getDelegate();
        if (!(delegate instanceof PokemonClientDelegate cd)) return;

        PosableModel model = cd.getCurrentModel();
        if (model == null) return;
        Pose pose = model.getPoses().get(cd.getCurrentPose());
        if (pose == null) return;
        ModelQuirk<?>[] quirks = pose.getQuirks();
        if (quirks == null || quirks.length == 0) return;

        java.util.List<SimpleQuirk> playable = new java.util.ArrayList<>();
        for (ModelQuirk<?> q : quirks) if (q instanceof SimpleQuirk sq) playable.add(sq);
        if (playable.isEmpty()) return;

        SimpleQuirk quirk = playable.get(Math.floorMod(index, playable.size()));

        Iterable<ActiveAnimation> anims = quirk.getAnimations().invoke(cd);
        if (anims == null) return;
        Function1<PosableState, Unit> noOp = posableState -> Unit.INSTANCE;
        for (ActiveAnimation a : anims) {
            if (a != null) cd.addActiveAnimation(a, noOp);
        }
    }

    /**
     * Returns -1 when there is no entity, client delegate, model or current pose, 0 when the pose
     * has no quirk array, otherwise the count of SimpleQuirk entries. This is the same filter
     * playQuirk wraps its index over.
     */
    public static int currentQuirkCount(Player player) {
        PokemonEntity dummy = dummies.get(player.getUUID());
        if (dummy == null) return -1;
        PokemonSideDelegate delegate = ((PokemonEntityAccessor)dummy).getDelegate();
        if (!(delegate instanceof PokemonClientDelegate cd)) return -1;
        PosableModel model = cd.getCurrentModel();
        if (model == null) return -1;
        Pose pose = model.getPoses().get(cd.getCurrentPose());
        if (pose == null) return -1;
        ModelQuirk<?>[] quirks = pose.getQuirks();
        if (quirks == null) return 0;
        int n = 0;
        for (ModelQuirk<?> q : quirks) if (q instanceof SimpleQuirk) n++;
        return n;
    }

    /**
     * Plays the model's expression clip for the emotion, wrapped in a timed
     * SynchroEmotionAnimation, and schedules the clip's sound keyframes. Without a clip it asks
     * the delegate for the model animation with that key.
     */
    public static void playEmotion(Player player, String emotion) {
        PokemonEntity dummy = dummies.get(player.getUUID());
        if (dummy == null) return;
        PokemonSideDelegate delegate = ((PokemonEntityAccessor)dummy).getDelegate();
        if (!(delegate instanceof PokemonClientDelegate cd)) return;

        PosableModel model = cd.getCurrentModel();
        if (model == null) return;

        BedrockAnimation clip = emotionClips(model, dummy).get(emotion);
        Function1<PosableState, Unit> noOp = posableState -> Unit.INSTANCE;
        if (clip == null) {
            // No clip: fall back to the model's own animation for this key.
            cd.addFirstAnimation(Set.of(emotion));
            // Cry keys also play the species' cry sound.
            if (emotion.equals("cry") || emotion.equals("battle_cry")) {
                try {
                    // The cry sound id is "pokemon.<species path>.cry" in the cobblemon namespace;
                    // any failure is swallowed, and the fallback animation has already been queued
                    // either way.
                    String species = dummy.getPokemon().getSpecies().getResourceIdentifier().getPath();
                    playEmotionSound(player, dummy, net.minecraft.resources.ResourceLocation
                            .fromNamespaceAndPath("cobblemon", "pokemon." + species + ".cry"), 0);
                } catch (Throwable ignored) { }
            }
            return;  // no clip for this one
        }

        // A newer trigger supersedes any active hold.
        UUID pid = player.getUUID();
        // A fresh object per trigger; the running animation compares tokens by reference, so the
        // older one sees a mismatch and stops on its next run.
        Object token = new Object();
        activeEmotion.put(pid, token);

        // Looping clips would never end on their own, so they are held for
        // EXPRESSION_HOLD_SECONDS, as are one-shot clips with no length set. Other one-shot
        // clips last their own length.
        float hold = clip.getShouldLoop() || clip.getAnimationLength() <= 0 ? EXPRESSION_HOLD_SECONDS
                : (float) clip.getAnimationLength();
        // Example: a one-shot clip of 1.2 s is held 1.2 s, while a looping clip or one with length
        // 0 is held 4.0 s.
        cd.addActiveAnimation(new SynchroEmotionAnimation(
                new BedrockActiveAnimation(clip), hold, pid, token), noOp);

        // Play the clip's sound keyframes at their offsets.
        for (com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockEffectKeyframe kf : clip.getEffects()) {
            if (kf instanceof com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockSoundKeyframe snd) {
                // Keyframe seconds become ticks at 20 per second, rounded: 0.33 s gives round(6.6)
                // = 7 ticks, and 0 s plays at once.
                playEmotionSound(player, dummy, snd.getSound(), Math.round(kf.getSeconds() * 20f));
            }
        }
    }

    /**
     * Play an expression sound bound to the player ({@code EntityBoundSoundInstance});
     * alpha Pokémon get the alpha cry instance (louder, lower pitch).
     * {@code delayTicks <= 0} plays immediately.
     */
    private static void playEmotionSound(Player player, PokemonEntity dummy,
                                          net.minecraft.resources.ResourceLocation id,
                                          int delayTicks) {
        // A failing alpha lookup counts as non-alpha. The normal instance uses volume 1.0 and
        // pitch 1.0, and both are bound to the player with a seed from the player's random source.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc == null) return;
        boolean alpha = false;
        try {
            alpha = dummy.getPokemon().isAlpha();
        } catch (Throwable ignored) { }
        // The event is built directly from the id instead of being looked up in a registry.
        net.minecraft.sounds.SoundEvent event = net.minecraft.sounds.SoundEvent.createVariableRangeEvent(id);
        long seed = player.getRandom().nextLong();
        net.minecraft.client.resources.sounds.SoundInstance instance = alpha
                ? new com.cobblemon.mod.common.client.sound.instances.AlphaCrySoundInstance(
                        event, net.minecraft.sounds.SoundSource.NEUTRAL, 1.5f, 0.92f, player, seed)
                : new net.minecraft.client.resources.sounds.EntityBoundSoundInstance(
                        event, net.minecraft.sounds.SoundSource.NEUTRAL, 1.0f, 1.0f, player, seed);
        if (delayTicks > 0) mc.getSoundManager().playDelayed(instance, delayTicks);
        else mc.getSoundManager().play(instance);
    }

    /**
     * The labelled expressions this morph's model has clips for, in
     * {@code SynchroEmotionHandler.EMOTIONS} order, plus cry when the model
     * declares a cry animation. Null when the player has no live morph model.
     */
    @org.jetbrains.annotations.Nullable
    public static List<String> availableEmotions(Player player) {
        // Output keeps the EMOTIONS order, and "cry" is added last when the model has a plain cry
        // animation that is not already listed.
        PokemonEntity dummy = dummies.get(player.getUUID());
        if (dummy == null) return null;
        PokemonSideDelegate delegate = ((PokemonEntityAccessor) dummy).getDelegate();
        if (!(delegate instanceof PokemonClientDelegate cd)) return null;
        PosableModel model = cd.getCurrentModel();
        if (model == null) return null;

        Map<String, BedrockAnimation> clips = emotionClips(model, dummy);
        List<String> out = new ArrayList<>();
        for (String e : SynchroEmotionHandler.EMOTIONS) {
            if (clips.containsKey(e)) out.add(e);
        }
        // A plain cry animation on the model counts too.
        if (!out.contains("cry") && model.getAnimations().containsKey("cry")) out.add("cry");
        return out;
    }

    /** The morph's expression clip per emotion, resolved via its animation
     *  group and cached per model instance. */
    private static Map<String, BedrockAnimation> emotionClips(PosableModel model, PokemonEntity dummy) {
        // The cache is weak and keyed by model, so entries go away with the model, and an empty
        // map is cached too, so a failed group lookup is not repeated. For each emotion e,
        // "animation.<group>.e" is tried first, then the first key ending in ".e" in the group
        // map's iteration order.
        Map<String, BedrockAnimation> cached = emotionClipCache.get(model);
        if (cached != null) return cached;

        Map<String, BedrockAnimation> clips = new HashMap<>();
        Map.Entry<String, BedrockAnimationGroup> group = findAnimationGroup(model, dummy);
        if (group != null) {
            Map<String, BedrockAnimation> anims = group.getValue().getAnimations();
            for (String emotion : SynchroEmotionHandler.EMOTIONS) {
                BedrockAnimation clip = anims.get("animation." + group.getKey() + "." + emotion);
                if (clip == null) {
                    // Otherwise take the first clip whose key ends with the emotion name.
                    for (Map.Entry<String, BedrockAnimation> e : anims.entrySet()) {
                        if (e.getKey().endsWith("." + emotion)) { clip = e.getValue(); break; }
                    }
                }
                if (clip != null) clips.put(emotion, clip);
            }
        }
        emotionClipCache.put(model, clips);
        return clips;
    }

    /** This morph's animation group — identified by which group shares clips
     *  with the model's poses, else by live species name. */
    @org.jetbrains.annotations.Nullable
    private static Map.Entry<String, BedrockAnimationGroup> findAnimationGroup(PosableModel model, PokemonEntity dummy) {
        // Pose clips are gathered by identity from Bedrock pose animations, and the first group in
        // map order that holds any of them is returned. Without a match, the group named after the
        // species path is used, and any error gives null.
        Map<String, BedrockAnimationGroup> groups = animationGroups();
        if (groups == null || groups.isEmpty()) return null;

        Set<BedrockAnimation> poseClips = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Pose pose : model.getPoses().values()) {
            for (PoseAnimation anim : pose.getAnimations()) {
                if (anim instanceof BedrockPoseAnimation bpa) poseClips.add(bpa.getAnimation());
            }
        }
        if (!poseClips.isEmpty()) {
            for (Map.Entry<String, BedrockAnimationGroup> e : groups.entrySet()) {
                for (BedrockAnimation clip : e.getValue().getAnimations().values()) {
                    if (poseClips.contains(clip)) return e;  // shares the pose clips
                }
            }
        }

        // Fall back to the group named after the species.
        try {
            String species = dummy.getPokemon().getSpecies().getResourceIdentifier().getPath();
            BedrockAnimationGroup g = groups.get(species);
            return g != null ? Map.entry(species, g) : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Reflective read of the (private, unexposed) species→group index;
     *  soft-fails to null instead of breaking the client if the field
     *  can't be read. */
    @org.jetbrains.annotations.Nullable
    @SuppressWarnings("unchecked")
    private static Map<String, BedrockAnimationGroup> animationGroups() {
        // The field is looked up once and cached, then read as a static field; after any failure
        // the flag stops every later attempt and the method returns null.
        if (animationGroupsFieldFailed) return null;
        try {
            if (animationGroupsField == null) {
                java.lang.reflect.Field f = BedrockAnimationRepository.class
                        .getDeclaredField("animationGroups");
                f.setAccessible(true);
                animationGroupsField = f;
            }
            return (Map<String, BedrockAnimationGroup>) animationGroupsField.get(null);
        } catch (Throwable t) {
            animationGroupsFieldFailed = true;  // fail soft, don't retry
            return null;
        }
    }

    /**
     * The AtomicLong starts at 0, so a player's first swing always passes. The timestamp is
     * claimed before the entity lookup, so a call with no registered entity still starts the 250
     * ms cooldown.
     */
    public static void playSwingAnimation(Player player) {
        UUID playerId = player.getUUID();
        long now = System.currentTimeMillis();
        var ts = swingTimestamps.computeIfAbsent(playerId, k -> new AtomicLong(0L));
        long prev = ts.get();
        if (now - prev < SWING_COOLDOWN_MS) return;
        if (!ts.compareAndSet(prev, now)) return;

        playSwingOnDummy(dummies.get(playerId));
    }

    /**
     * Same swing with no cooldown check.
     */
    public static void playSwingOnPlayer(Player player) {
        playSwingOnDummy(dummies.get(player.getUUID()));
    }

    /**
     * Looks for left and right wing bones first, and only if neither is found, arm bones; one side
     * may stay null, and the animation skips that side. The flag is set before the animation is
     * added.
     */
    public static void ensureWingFlap(Player player) {
        UUID id = player.getUUID();
        if (Boolean.TRUE.equals(flapping.get(id))) return;   // already flapping

        PokemonEntity dummy = dummies.get(id);
        if (dummy == null) return;
        PokemonSideDelegate delegate = ((PokemonEntityAccessor)dummy).getDelegate();
        if (!(delegate instanceof PokemonClientDelegate cd)) return;
        PosableModel model = cd.getCurrentModel();
        if (model == null) return;

        Map<String, ModelPart> parts = model.getRelevantPartsByName();
        ModelPart left = findSideBone(parts, "wing", true);
        ModelPart right = findSideBone(parts, "wing", false);
        if (left == null && right == null) {
            left = findSideBone(parts, "arm", true);
            right = findSideBone(parts, "arm", false);
        }
        if (left == null && right == null) return;            // no suitable bones

        flapping.put(id, true);
        cd.addActiveAnimation(new SynchroWingFlapAnimation(left, right, player, id),
                posableState -> Unit.INSTANCE);
    }

    /**
     * Removes only the flag; a running flap animation keeps going until its own stop conditions
     * are met.
     */
    public static void stopWingFlap(Player player) {
        flapping.remove(player.getUUID());
    }

    /**
     * A bone matches when its lowercase name contains the limb word and marks the side by
     * containing "left" or "right", ending in "_l" or "_r", or starting with "l_" or "r_". Names
     * that also contain the opposite word are skipped. The lowest score wins and ties keep the
     * first seen. Example: "wing_left" scores 9 and beats "wing_left_closed" at 1016.
     */
    private static ModelPart findSideBone(Map<String, ModelPart> parts, String limb, boolean leftSide) {
        String want = leftSide ? "left" : "right";
        String avoid = leftSide ? "right" : "left";
        String bestName = null;
        ModelPart best = null;
        for (Map.Entry<String, ModelPart> e : parts.entrySet()) {
            String n = e.getKey().toLowerCase(Locale.ROOT);
            if (!n.contains(limb)) continue;
            boolean isSide = n.contains(want) || n.endsWith("_" + want.charAt(0))
                    || n.startsWith(want.charAt(0) + "_");
            if (!isSide || n.contains(avoid)) continue;
            if (best == null || score(n) < score(bestName)) {
                best = e.getValue();
                bestName = n;
            }
        }
        return best;
    }

    /**
     * Shorter names score lower, and any name containing "closed" gets 1000 more, so such bones
     * only win when nothing else matches.
     */
    private static int score(String name) {
        return (name.contains("closed") ? 1000 : 0) + name.length();
    }

    /**
     * Uses only the exact bone names "arm_right", "arm_left" and "head". One arm gets pitch 0.25,
     * yaw -1.0 and roll 0.025 rad; with no arms, the head gets pitch 0.45 and yaw 0.15.
     */
    private static void playSwingOnDummy(PokemonEntity dummy) {
        if (dummy == null) return;
        PokemonSideDelegate delegate = ((PokemonEntityAccessor)dummy).getDelegate();
        if (!(delegate instanceof PokemonClientDelegate cd)) return;
        PosableModel model = cd.getCurrentModel();
        if (model == null) return;

        Map<String, ModelPart> parts = model.getRelevantPartsByName();
        ModelPart armRight = parts.get("arm_right");
        ModelPart armLeft = parts.get("arm_left");

        Function1<PosableState, Unit> noOp = posableState -> Unit.INSTANCE;
        if (armRight != null || armLeft != null) {
            // Swing one arm (right preferred) with a slight roll.
            ModelPart arm = armRight != null ? armRight : armLeft;
            cd.addActiveAnimation(
                    new SynchroSingleBoneSwingAnimation(arm, 0.25f, -1.0f, 0.025f),
                    noOp);
            return;
        }

        // No arms — fall back to a head bob.
        ModelPart head = parts.get("head");
        if (head == null) return;
        cd.addActiveAnimation(
                new SynchroSingleBoneSwingAnimation(head, 0.45f, 0.15f, 0.0f),
                noOp);
    }

    /**
     * Adds a half-sine offset to one bone over 0.4 s, peaking at 0.2 s. Example: at 0.1 s the
     * phase is 0.25 and the curve about 0.707, so a pitch of 0.25 adds about 0.177 rad. It adds to
     * the bone's current rotation instead of setting it, so the swing layers on top of the pose.
     */
    private static final class SynchroSingleBoneSwingAnimation implements ActiveAnimation {
        private static final float DURATION = 0.4f;
        private final ModelPart bone;
        private final float pitchDelta, yawDelta, rollDelta;
        /**
         * -1 means not started; run records the start itself if start was never called.
         */
        private float startedTime = -1f;

        SynchroSingleBoneSwingAnimation(ModelPart bone, float pitch, float yaw, float roll) {
            this.bone = bone;
            this.pitchDelta = pitch;
            this.yawDelta = yaw;
            this.rollDelta = roll;
        }

        @Override public boolean isTransition() { return false; }
        @Override public float getDuration() { return DURATION; }
        @Override public boolean getEnduresPrimaryAnimations() { return true; }

        @Override
        public void start(PosableState state) {
            startedTime = state.getAnimationSeconds();
        }

        @Override
        public boolean run(RenderContext ctx, PosableModel model, PosableState state,
                           float intensity, float primarySwing, float primaryBob,
                           float ageInTicks, float limbSwing, float limbSwingAmount) {
            if (startedTime < 0) startedTime = state.getAnimationSeconds();
            float elapsed = state.getAnimationSeconds() - startedTime;
            if (elapsed >= DURATION) return false;

            float phase = elapsed / DURATION;
            float curve = (float) Math.sin(phase * Math.PI);

            bone.xRot += curve * pitchDelta;
            bone.yRot += curve * yawDelta;
            bone.zRot += curve * rollDelta;

            return true;
        }
    }

    /**
     * Wraps a Bedrock clip and runs it until the hold elapses or a newer trigger replaces the
     * player's token. getDuration reports the hold rather than the clip's own length.
     */
    private static final class SynchroEmotionAnimation implements ActiveAnimation {
        private final BedrockActiveAnimation inner;
        private final float hold;
        private final UUID uuid;
        private final Object token;
        private float startedTime = -1f;

        SynchroEmotionAnimation(BedrockActiveAnimation inner, float hold, UUID uuid, Object token) {
            this.inner = inner;
            this.hold = hold;
            this.uuid = uuid;
            this.token = token;
        }

        @Override public boolean isTransition() { return false; }
        @Override public float getDuration() { return hold; }
        @Override public boolean getEnduresPrimaryAnimations() { return true; }

        @Override
        public void start(PosableState state) {
            startedTime = state.getAnimationSeconds();
            inner.start(state);
        }

        @Override
        public boolean run(RenderContext ctx, PosableModel model, PosableState state,
                           float intensity, float primarySwing, float primaryBob,
                           float ageInTicks, float limbSwing, float limbSwingAmount) {
            // Checked before the timer, so a superseded expression stops at once even mid-hold.
            if (activeEmotion.get(uuid) != token) return false;
            if (startedTime < 0) startedTime = state.getAnimationSeconds();
            if (state.getAnimationSeconds() - startedTime >= hold) {
                // remove(key, value) deletes the token only if it is still this animation's own,
                // so a newer trigger's token is left in place.
                activeEmotion.remove(uuid, token);
                return false;
            }
            return inner.run(ctx, model, state, intensity, primarySwing, primaryBob,
                    ageInTicks, limbSwing, limbSwingAmount);
        }
    }

    /**
     * Swings both bones about z with opposite signs, so the sides mirror. Its duration never runs
     * out; it stops only when the player is removed, on the ground or swimming, and then clears
     * the flapping flag so ensureWingFlap can start a new flap.
     */
    private static final class SynchroWingFlapAnimation implements ActiveAnimation {
        private static final float AMPLITUDE = 0.7f;
        private static final float FLAPS_PER_SEC = 3.0f;

        private final ModelPart left, right;
        private final Player player;
        private final UUID uuid;

        SynchroWingFlapAnimation(ModelPart left, ModelPart right, Player player, UUID uuid) {
            this.left = left;
            this.right = right;
            this.player = player;
            this.uuid = uuid;
        }

        @Override public boolean isTransition() { return false; }
        @Override public float getDuration() { return Float.MAX_VALUE; }
        @Override public boolean getEnduresPrimaryAnimations() { return true; }

        @Override public void start(PosableState state) { }

        @Override
        public boolean run(RenderContext ctx, PosableModel model, PosableState state,
                           float intensity, float primarySwing, float primaryBob,
                           float ageInTicks, float limbSwing, float limbSwingAmount) {
            if (player.isRemoved() || player.onGround() || player.isSwimming()) {
                flapping.remove(uuid);
                return false;
            }
            float t = state.getAnimationSeconds();
            // Three cycles per second, with an amplitude of 0.7 rad: at t = 1/12 s the sine is 1,
            // giving +0.7 on the left and -0.7 on the right.
            float angle = (float)(Math.sin(t * FLAPS_PER_SEC * 2.0 * Math.PI) * AMPLITUDE);
            if (left != null) left.zRot += angle;
            if (right != null) right.zRot -= angle;
            return true;
        }
    }
}
