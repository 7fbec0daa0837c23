package caltaro.synchro;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.BenchedMoves;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.tms.TechnicalMachine;
import com.cobblemon.mod.common.api.tms.TechnicalMachines;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/**
 * Optional integration with Cobblemon's Alpha Pokémon.
 * On registration the presence of Pokemon#isAlpha is checked; if it is missing
 * (or Cobblemon is absent) the integration is skipped.
 *
 * In the Synchro Machine:
 *   - Synchronising with an Alpha stamps Alpha data into the morph data.
 *   - A TM move known by the Alpha is added to the Pokémon's benched moves.
 *   - While morphed, the player gets attack and max health modifiers and
 *     periodic passive effects (intimidation and out-of-combat regen).
 *   - Without an Alpha morph the modifiers are removed again.
 */
public class SynchroAlphaCompat {

    // ── Morph data keys ───────────────────────────────────────────────────────
    /** True when the current morph is derived from an Alpha Pokémon. */
    private static final String ALPHA_TAG       = "is_alpha";
    /** Alpha scale copied from the source Pokémon. */
    private static final String ALPHA_SCALE_TAG = "alpha_scale";
    /** Move name of the TM move known by the Alpha. */
    private static final String ALPHA_TM_MOVE_TAG = "alpha_tm_move";

    /**
     * Set only when the isAlpha probe succeeds. While false, every query here returns a neutral
     * value: false, 1.0 or null.
     */
    private static boolean loaded = false;

    // ── Active Alpha morph tracking ───────────────────────────────────────────
    /** UUID → game time at which the Alpha morph expires. */
    private static final Map<UUID, Long> alphaMorphExpiry = new ConcurrentHashMap<>();

    // ── Tick counter for periodic application (600 ticks = 30 s) ─────────────
    private static int alphaTick = 0;

    public static void register() {
        // Each failure is caught and logged, leaving loaded false and no events registered. The
        // final Throwable clause also covers linkage errors.
        try {
            // Verify the Alpha method exists (not present before 1.8.0)
            Class<?> pokemonClass = Class.forName("com.cobblemon.mod.common.pokemon.Pokemon");
            // Throws NoSuchMethodException when the method is absent. This probe alone decides
            // loaded.
            pokemonClass.getMethod("isAlpha");
            loaded = true;
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Cobblemon 1.8.0+ Alpha Pokémon detected — Alpha sync integration enabled.");
            // Events are registered only on success, so the tick and quit handlers never run
            // otherwise.
            registerEvents();
        } catch (NoSuchMethodException e) {
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Cobblemon Alpha API not found (pre-1.8.0) — Alpha integration skipped.");
        } catch (ClassNotFoundException e) {
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Cobblemon not found — Alpha integration skipped.");
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.warn("[SynchroMachine] Unexpected error checking Alpha API: " + t.getMessage());
        }
    }

    public static boolean isLoaded() { return loaded; }

    // ── Core Alpha queries ────────────────────────────────────────────────────

    /** Returns true if this Pokémon has the Alpha trait. */
    public static boolean isAlpha(Pokemon pokemon) {
        if (!loaded || pokemon == null) return false;
        try {
            // Reflection keeps this class free of a direct call to isAlpha. Any failure reads as
            // non-Alpha.
            return (boolean) pokemon.getClass().getMethod("isAlpha").invoke(pokemon);
        } catch (Throwable t) { return false; }
    }

    /**
     * Returns the effective scale of the Pokémon, or 1.25 if it is not positive
     * or cannot be read. Returns 1.0 if the integration is not loaded or the
     * Pokémon is null.
     */
    public static float getAlphaScale(Pokemon pokemon) {
        if (!loaded || pokemon == null) return 1.0f;
        try {
            // NaN > 0 is false, so NaN also falls back. For example, 0 gives 1.25 and 1.6 gives
            // 1.6.
            float scale = pokemon.getEffectiveScale();
            // Fall back to 1.25 for non-positive (or NaN) scales
            return scale > 0 ? scale : 1.25f;
        } catch (Throwable e) { return 1.25f; }
    }

    /**
     * Returns the name of the first move of this Pokémon that has a TM, or null if none.
     */
    public static String getAlphaTmMove(Pokemon pokemon) {
        if (!loaded || pokemon == null) return null;
        try {
            Map<MoveTemplate, TechnicalMachine> moveToTM = TechnicalMachines.INSTANCE.getMoveToTM();
            // An empty or null TM map means there is nothing to match.
            if (moveToTM == null || moveToTM.isEmpty()) return null;

            // Check active moves first
            for (Move m : pokemon.getMoveSet().getMoves()) {
                if (m != null && moveToTM.containsKey(m.getTemplate())) {
                    return m.getTemplate().getName();
                }
            }
            // Check benched moves
            for (BenchedMove b : pokemon.getBenchedMoves()) {
                if (b != null && moveToTM.containsKey(b.getMoveTemplate())) {
                    return b.getMoveTemplate().getName();
                }
            }
            return null;
        } catch (Throwable e) { return null; }
    }

    // ── Applying the Alpha morph on sync ─────────────────────────────────────

    /**
     * Stamps Alpha data into morphData and applies the Alpha effects.
     */
    public static void onSync(ServerPlayer player, Pokemon pokemon, CompoundTag morphData) {
        // When the integration is disabled or the Pokémon is non-Alpha, morphData is left
        // untouched.
        if (!SynchroConfig.get().enableAlphaIntegration) return;
        if (!isAlpha(pokemon)) return;

        // 1. Stamp Alpha identity into morphData for other systems to read
        morphData.putBoolean(ALPHA_TAG, true);
        float scale = getAlphaScale(pokemon);
        // This stored value drives applyAlphaScale; a value of 1.0 or below adds no modifiers.
        morphData.putFloat(ALPHA_SCALE_TAG, scale);

        // 2. Add the TM move to the Pokémon's benched moves
        String tmMove = getAlphaTmMove(pokemon);
        if (tmMove != null) {
            // The move name is stored even when teaching is skipped because the move is already
            // known.
            morphData.putString(ALPHA_TM_MOVE_TAG, tmMove);
            teachAlphaTmMove(player, pokemon, tmMove);
        }

        // 3. Flag the stat boost and grant a short Strength effect
        applyAlphaStatBoost(player, pokemon, morphData);

        // 4. Notify the player: the headline on the action bar, the details in chat, where one
        // does not replace the other
        player.displayClientMessage(Component.literal(
            "✦ Synchronized with an Alpha " + pokemon.getSpecies().getName() + "! ✦"
        ).withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
        player.displayClientMessage(Component.literal(
            "This Alpha Pokémon is larger and stronger than normal!"
        ).withStyle(ChatFormatting.GOLD), false);
        if (tmMove != null) {
            player.displayClientMessage(Component.literal(
                "This Alpha knows the TM move: " + tmMove + "!"
            ).withStyle(ChatFormatting.AQUA), false);
        }

        // 5. Record when the Alpha morph expires
        alphaMorphExpiry.put(player.getUUID(), player.level().getGameTime() + 6000L);
    }

    /**
     * Adds the Alpha's TM move to the Pokémon's benched moves unless it already
     * knows it, either as an active or a benched move.
     */
    private static void teachAlphaTmMove(ServerPlayer player, Pokemon pokemon, String moveName) {
        try {
            // An unknown name returns without changing anything.
            MoveTemplate template = Moves.getByName(moveName);
            if (template == null) return;

            // Check if already known
            boolean alreadyKnows = pokemon.getMoveSet().getMoves().stream()
                .anyMatch(m -> m.getTemplate().getName().equals(template.getName()));
            // Matching is by move name rather than template identity.
            if (!alreadyKnows) {
                for (BenchedMove bm : pokemon.getBenchedMoves()) {
                    if (bm.getMoveTemplate().getName().equals(template.getName())) {
                        alreadyKnows = true;
                        break;
                    }
                }
            }
            if (alreadyKnows) return;

            // Add to bench via direct list manipulation
            BenchedMove newBenched = new BenchedMove(template, 0);
            // Failures are logged, not thrown, so a sync still completes without the move.
            forceAddBenchedMove(pokemon, newBenched);

        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.warn("[SynchroMachine] Failed to teach Alpha TM move: " + t.getMessage());
        }
    }

    /** Directly adds a BenchedMove by manipulating the benched moves list. */
    private static void forceAddBenchedMove(Pokemon pokemon, BenchedMove move) {
        try {
            BenchedMoves benchedMoves = pokemon.getBenchedMoves();
            // Use reflection to access the inner "list" field
            Field listField = benchedMoves.getClass().getDeclaredField("list");
            listField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<BenchedMove> list = (List<BenchedMove>) listField.get(benchedMoves);
            // There is no duplicate check here; the caller has to do it.
            list.add(move);
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.warn("[SynchroMachine] Failed to force-add benched move: " + t.getMessage());
        }
    }

    /** Stores the Alpha stat boost flag in morphData and grants Strength II for 30 s. */
    private static void applyAlphaStatBoost(ServerPlayer player, Pokemon pokemon, CompoundTag morphData) {
        morphData.putInt("alpha_stat_boost", 1);
        // 600 ticks is 30 s at 20 ticks/s, and amplifier 1 is level II. Particles are hidden while
        // the icon is shown.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600, 1, false, false, true));
    }

    // ── Public query helpers ──────────────────────────────────────────────────

    /** Returns true if this player currently has an Alpha-morph active. */
    public static boolean hasAlphaMorph(ServerPlayer player) {
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        // getBoolean yields false when the key is absent.
        return morphData != null && morphData.getBoolean(ALPHA_TAG);
    }

    /** Returns the Alpha scale of the currently morphed Pokémon, or 1.0 if none is stored. */
    public static float getPlayerAlphaScale(ServerPlayer player) {
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || !morphData.contains(ALPHA_SCALE_TAG)) return 1.0f;
        return morphData.getFloat(ALPHA_SCALE_TAG);
    }

    /** Returns the TM move stored for the player's current Alpha morph, or null. */
    public static String getPlayerAlphaTmMove(ServerPlayer player) {
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || !morphData.contains(ALPHA_TM_MOVE_TAG)) return null;
        return morphData.getString(ALPHA_TM_MOVE_TAG);
    }

    /**
     * Adds the Alpha attack damage and max health modifiers to the player when
     * the stored Alpha scale is above 1.0.
     * Called periodically so the modifiers persist.
     */
    public static void applyAlphaScale(ServerPlayer player) {
        if (!SynchroConfig.get().enableAlphaIntegration) return;
        if (!hasAlphaMorph(player)) return;
        float scale = getPlayerAlphaScale(player);
        // Only scales above 1.0 boost, so a stored 1.0 adds nothing.
        if (scale <= 1.0f) return;

        // Apply stat multiplier lift using configured multiplier
        float boost = SynchroConfig.get().alphaStatMultiplier - 1.0f;

        var attr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attr != null) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(CobblemonSynchroMachine.MOD_ID, "alpha_damage_boost");
            // An existing modifier is kept as is, so a changed multiplier takes effect only after
            // clearAlphaModifiers. Adding a second modifier with the same id would be rejected.
            if (attr.getModifier(id) == null) {
                // Permanent modifiers are saved with the player and stay until removed by id.
                attr.addPermanentModifier(new AttributeModifier(id, boost, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }

        var hpAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (hpAttr != null) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(CobblemonSynchroMachine.MOD_ID, "alpha_hp_boost");
            if (hpAttr.getModifier(id) == null) {
                hpAttr.addPermanentModifier(new AttributeModifier(id, boost, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }
    }

    /**
     * Removes the Alpha attack damage and max health modifiers from the player.
     */
    public static void clearAlphaModifiers(ServerPlayer player) {
        var attr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        // Removing an absent id does nothing, so this can run every cycle.
        if (attr != null) attr.removeModifier(ResourceLocation.fromNamespaceAndPath(CobblemonSynchroMachine.MOD_ID, "alpha_damage_boost"));

        var hpAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (hpAttr != null) hpAttr.removeModifier(ResourceLocation.fromNamespaceAndPath(CobblemonSynchroMachine.MOD_ID, "alpha_hp_boost"));
    }

    // ── Event registration ────────────────────────────────────────────────────

    private static void registerEvents() {
        // Every 30 s: re-apply Alpha stat modifiers + run Alpha passive effects
        TickEvent.SERVER_POST.register(server -> {
            // The counter is shared by all players: 600 server ticks is about 30 s. Modifiers may
            // take up to that long to appear or clear.
            if (++alphaTick < 600) return;
            alphaTick = 0;

            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // The check reads morph data, not alphaMorphExpiry.
                if (hasAlphaMorph(player)) {
                    applyAlphaScale(player);
                    applyAlphaPassiveEffects(player);
                } else {
                    clearAlphaModifiers(player);
                }
            }
        });

        // Clean up on player quit
        PlayerEvent.PLAYER_QUIT.register(player -> {
            // Clearing on quit keeps the modifiers from being saved with the player. If the morph
            // persists, a later cycle re-adds them.
            alphaMorphExpiry.remove(player.getUUID());
            clearAlphaModifiers(player);
        });
    }

    /**
     * Alpha-exclusive passive abilities, run in the 30-second batch update.
     *
     * Alpha passive abilities:
     *   - Intimidation: nearby hostile mobs may get Weakness and Slowness.
     *   - Alpha Regeneration: slow natural HP regen outside combat.
     */
    private static void applyAlphaPassiveEffects(ServerPlayer player) {
        if (!SynchroConfig.get().enableAlphaIntegration) return;
        CompoundTag morphData = SynchroAttachments.getMorphData(player);
        // An empty tag has nothing to decode.
        if (morphData == null || morphData.isEmpty()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.level().registryAccess(), morphData);
        // If the morph data does not decode, the pass ends.
        if (pokemon == null) return;

        ServerLevel world = player.serverLevel();

        // Intimidation aura — weaken nearby hostile mobs (configurable)
        if (SynchroConfig.get().alphaIntimidation) {
            // The box extends 10 blocks in every direction beyond the player's bounds.
            AABB box = player.getBoundingBox().inflate(10.0);
            List<LivingEntity> nearby = world.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive() && e instanceof Monster);

            for (LivingEntity entity : nearby) {
                // Each mob has a 15% chance per 30 s cycle. The 200-tick (10 s) effects lapse
                // before the next roll.
                if (Math.random() < 0.15) {
                    entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS,  200, 0, false, false, true));
                    entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 0, false, false, true));
                }
            }
        }

        // Alpha Regeneration — gradual HP regen out of combat (configurable)
        if (SynchroConfig.get().alphaRegeneration) {
            // The player counts as in combat when any living Mob within 16 blocks targets them.
            boolean inCombat = !world.getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(16.0),
                e -> e.isAlive() && e.getTarget() == player).isEmpty();
            if (!inCombat && player.getHealth() < player.getMaxHealth()) {
                // 0.5 HP per 30 s cycle comes to 1 HP a minute.
                player.heal(0.5f);
            }
        }

    }
}
