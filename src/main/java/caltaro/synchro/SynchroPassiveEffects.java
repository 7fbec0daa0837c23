package caltaro.synchro;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;

import caltaro.synchro.network.SynchroPackets;

/**
 * The passive side of a morph, on the server.
 * <ul>
 *   <li>Once a second for each morphed player: the species passives
 *       ({@link SynchroSpeciesEffects#applyPassive}), the movement speed modifiers, flight for a
 *       species that can fly, the morph's cry about once a minute, and pulling in an evolution of
 *       the party member it came from ({@link SynchroPartySync#pullEvolution}).</li>
 *   <li>When a morphed player is hurt by a living attacker: damage from a Pokémon is scaled by the
 *       level ratio, then the species reacts ({@link SynchroSpeciesEffects#onHitReceived}).</li>
 * </ul>
 * It also holds what the item and the commands call when a morph ends or changes, and the two
 * helpers the mod's other server classes share to load and save the live morph.
 */
public final class SynchroPassiveEffects {

    private SynchroPassiveEffects() {}

    private static final ResourceLocation SPECIES_SPEED =
            ResourceLocation.fromNamespaceAndPath(CobblemonSynchroMachine.MOD_ID, "morph_species_speed");
    private static final ResourceLocation PERSONAL_SPEED =
            ResourceLocation.fromNamespaceAndPath(CobblemonSynchroMachine.MOD_ID, "morph_personal_speed");

    /** Keys the mod keeps beside the Pokémon's own NBT in the morph data; a re-save carries them. */
    private static final String[] MOD_KEYS = {"is_alpha", "alpha_scale", "alpha_tm_move", "alpha_stat_boost",
            "emote", "synchro_in_battle", "synchro_transform_target"};

    /** Players whose flight the morph gave, so the tick only takes back what it gave. */
    private static final Set<UUID> FLYERS = new HashSet<>();
    /** Seconds each player has flown since it last stood on the ground. */
    private static final Map<UUID, Integer> AIRTIME = new HashMap<>();
    /** Game time of each morphed player's next ambient cry. */
    private static final Map<UUID, Long> NEXT_CRY = new HashMap<>();
    private static final Random RNG = new Random();
    private static int tick = 0;
    /** Set while a scaled hit is dealt again, so the hurt hook does not scale it twice. */
    private static boolean rescaling = false;
    /** Set while a species reacts to a hit, so a hit dealt by the reaction (one Wobbuffet striking back at another) does not react in turn. */
    private static boolean reacting = false;

    public static void register() {
        TickEvent.SERVER_POST.register(server -> {
            // Once a second: the species effects' shortest durations (25 ticks) outlast the gap.
            if (++tick < 20) return;
            tick = 0;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) tickPlayer(player);
        });
        EntityEvent.LIVING_HURT.register(SynchroPassiveEffects::onHurt);
    }

    private static void tickPlayer(ServerPlayer player) {
        Pokemon pokemon = morphOf(player);
        if (pokemon == null) {
            // A morph ended by any path leaves no flight or speed behind.
            if (FLYERS.contains(player.getUUID())) releaseFlight(player);
            clearSpeedModifiers(player);
            NEXT_CRY.remove(player.getUUID());
            return;
        }
        // The party member evolved and the morph was replaced: the new species starts next second.
        if (SynchroPartySync.pullEvolution(player, pokemon)) return;
        SynchroSpeciesEffects.applyPassive(player, pokemon);
        applyMovementSpeeds(player, pokemon);
        keepFlight(player, pokemon);
        ambientCry(player, pokemon);
    }

    private static EventResult onHurt(LivingEntity entity, DamageSource source, float amount) {
        if (!(entity instanceof ServerPlayer player) || !(source.getEntity() instanceof LivingEntity attacker)
                || attacker == player || reacting) return EventResult.pass();
        Pokemon pokemon = morphOf(player);
        if (pokemon == null) return EventResult.pass();
        SynchroConfig cfg = SynchroConfig.get();
        if (!rescaling && cfg.enableIncomingDamageScaling && attacker instanceof PokemonEntity enemy) {
            // A level 40 Pokémon hits a level 20 morph twice as hard, within the configured bounds.
            float ratio = enemy.getPokemon().getLevel() / (float) Math.max(1, pokemon.getLevel());
            float scale = Math.max(cfg.incomingDamageScaleMin, Math.min(cfg.incomingDamageScaleMax, ratio));
            if (scale != 1.0f) {
                // The event cannot change the amount, so the hit is cancelled and dealt again
                // scaled; the species reaction then runs once, for the scaled hit.
                rescaling = true;
                try {
                    player.hurt(source, amount * scale);
                } finally {
                    rescaling = false;
                }
                return EventResult.interruptFalse();
            }
        }
        reacting = true;
        try {
            SynchroSpeciesEffects.onHitReceived(player, pokemon, attacker, amount);
        } finally {
            reacting = false;
        }
        return EventResult.pass();
    }

    /** Heals the player by this fraction of its max health (0.05 is 5%). */
    public static void healPlayer(ServerPlayer player, float fraction) {
        player.heal(player.getMaxHealth() * fraction);
    }

    // ── Speed ────────────────────────────────────────────────────────────────

    /** Species speed times the personal speed, as two movement speed modifiers. */
    public static void applyMovementSpeeds(ServerPlayer player, Pokemon pokemon) {
        setSpeedModifier(player, SPECIES_SPEED, speciesSpeed(pokemon));
        setSpeedModifier(player, PERSONAL_SPEED, SynchroAttachments.getPersonalSpeed(player));
    }

    public static void clearSpeedModifiers(ServerPlayer player) {
        setSpeedModifier(player, SPECIES_SPEED, 1.0);
        setSpeedModifier(player, PERSONAL_SPEED, 1.0);
    }

    /** Sets one factor on the player's movement speed; 1.0 removes it. */
    private static void setSpeedModifier(ServerPlayer player, ResourceLocation id, double factor) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) return;
        speed.removeModifier(id);
        // Multiplying the total keeps the factors independent (species x personal). Transient:
        // the tick adds it again after a relog.
        if (factor != 1.0) speed.addTransientModifier(
                new AttributeModifier(id, factor - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /** 1.0 for a base speed of 100; between 0.5 and 2.0. */
    private static double speciesSpeed(Pokemon pokemon) {
        SynchroConfig cfg = SynchroConfig.get();
        if (!cfg.useAdjustedMovementSpeed) return 1.0;
        // A speed stat is (2 x base + IV + EV/4) x level / 100 + 5, so (stat - 5) x 50 / level
        // puts the Pokémon's own stat on the base speed scale.
        double speed = cfg.movementSpeedFromStats
                ? (pokemon.getSpeed() - 5) * 50.0 / Math.max(1, pokemon.getLevel())
                : pokemon.getForm().getBaseStats().getOrDefault(Stats.SPEED, 100);
        return Math.max(0.5, Math.min(2.0, 0.5 + speed / 200.0));
    }

    // ── Flight ───────────────────────────────────────────────────────────────

    private static void keepFlight(ServerPlayer player, Pokemon pokemon) {
        UUID id = player.getUUID();
        if (!SynchroConfig.get().enableFlight || !pokemon.getForm().getBehaviour().getMoving().getFly().getCanFly()) {
            if (FLYERS.contains(id)) releaseFlight(player);
            return;
        }
        // Creative and spectator players fly anyway; that flight is not the morph's to give or take.
        if (player.isCreative() || player.isSpectator()) return;
        Abilities abilities = player.getAbilities();
        if (player.onGround()) AIRTIME.remove(id);
        else if (abilities.flying) AIRTIME.merge(id, 1, Integer::sum);
        int stamina = SynchroConfig.get().flightStaminaSeconds;
        // A tired flier comes down and may fly again once it has touched the ground.
        boolean rested = stamina <= 0 || AIRTIME.getOrDefault(id, 0) < stamina;
        if (!rested && abilities.flying) {
            player.displayClientMessage(Component.literal("Your wings are too tired to keep flying."), true);
        }
        if (abilities.mayfly != rested || (!rested && abilities.flying)) {
            abilities.mayfly = rested;
            if (!rested) abilities.flying = false;
            player.onUpdateAbilities();
        }
        FLYERS.add(id);
    }

    /** Takes back the flight a morph gave; creative and spectator flight stay. */
    public static void releaseFlight(ServerPlayer player) {
        FLYERS.remove(player.getUUID());
        AIRTIME.remove(player.getUUID());
        if (player.isCreative() || player.isSpectator()) return;
        Abilities abilities = player.getAbilities();
        if (!abilities.mayfly && !abilities.flying) return;
        abilities.mayfly = false;
        abilities.flying = false;
        player.onUpdateAbilities();
    }

    // ── Cry ──────────────────────────────────────────────────────────────────

    private static void ambientCry(ServerPlayer player, Pokemon pokemon) {
        if (!SynchroConfig.get().enableAmbientCries) return;
        long now = player.level().getGameTime();
        Long due = NEXT_CRY.putIfAbsent(player.getUUID(), now + 1200L);
        if (due == null || now < due) return;
        // 50 to 70 seconds apart, so morphs near each other do not cry in step.
        NEXT_CRY.put(player.getUUID(), now + 1000L + RNG.nextInt(400));
        ResourceLocation cry = ResourceLocation.fromNamespaceAndPath("cobblemon",
                "pokemon." + pokemon.getSpecies().getResourceIdentifier().getPath() + ".cry");
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvent.createVariableRangeEvent(cry), SoundSource.NEUTRAL, 1.0f, 1.0f);
    }

    // ── PP and the shared morph helpers ──────────────────────────────────────

    /** Refills every move's PP of the morph, saves and rebroadcasts it. */
    public static void restoreAllPP(ServerPlayer player, boolean notify) {
        Pokemon pokemon = morphOf(player);
        if (pokemon == null) return;
        pokemon.getMoveSet().heal();
        saveMorph(player, pokemon);
        if (notify) player.displayClientMessage(Component.literal(
                "Your " + pokemon.getSpecies().getName() + "'s PP was fully restored."), false);
    }

    /** The player's live morph as a Pokémon, or null when it has none (or it does not load). */
    public static Pokemon morphOf(ServerPlayer player) {
        CompoundTag morph = SynchroAttachments.getMorphData(player);
        if (morph == null || morph.isEmpty()) return null;
        return Pokemon.Companion.loadFromNBT(player.level().registryAccess(), morph);
    }

    /** The Pokémon's NBT plus the mod's keys found in {@code old} (may be null). */
    public static CompoundTag save(ServerPlayer player, Pokemon pokemon, CompoundTag old) {
        CompoundTag updated = pokemon.saveToNBT(player.level().registryAccess(), new CompoundTag());
        if (old != null) for (String key : MOD_KEYS) if (old.contains(key)) updated.put(key, old.get(key).copy());
        return updated;
    }

    /** Writes a changed morph back (see {@link #storeMorph}) and rebroadcasts it. */
    public static void saveMorph(ServerPlayer player, Pokemon pokemon) {
        SynchroPackets.broadcastMorphData(player, storeMorph(player, pokemon));
    }

    /** Writes a changed morph back to the morph data and the active team slot; returns the new morph data. */
    public static CompoundTag storeMorph(ServerPlayer player, Pokemon pokemon) {
        CompoundTag updated = save(player, pokemon, SynchroAttachments.getMorphData(player));
        SynchroAttachments.setMorphData(player, updated.copy());
        CompoundTag team = SynchroAttachments.getSavedTeam(player);
        int active = team != null && team.contains("active") ? team.getInt("active") : -1;
        if (active >= 0) {
            CompoundTag slot = updated.copy();
            // Being in a battle belongs to the live morph only; a slot activated later is not.
            slot.remove("synchro_in_battle");
            SynchroAttachments.setSlot(team, active, slot);
            SynchroAttachments.setSavedTeam(player, team);
        }
        return updated;
    }
}
