package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Custom lore rules, kept in {@code config/cobblemon_synchro_machine_lore.json} and managed with
 * {@code /synchro customlore}. A rule gives a morph of its {@code species} a vanilla effect:
 * {@code passive} rules on each pass of the species passives, {@code onhit} rules when the morph
 * is hit. With {@code nearSpecies} set it needs a player morphed into that species within 16
 * blocks, and {@code twoWay} gives that player the effect too. {@code chance} is rolled each time
 * and {@code condition} (none, day, night, combat) must hold.
 */
public class SynchroLoreConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH =
            Platform.getConfigFolder().resolve("cobblemon_synchro_machine_lore.json");
    private static final Random RNG = new Random();

    /** Starts empty so get() never returns null before load(). */
    private static SynchroLoreConfig INSTANCE = new SynchroLoreConfig();

    public List<Rule> rules = new ArrayList<>();

    /** One rule. The defaults are the ones the command gives a rule without options. */
    public static class Rule {
        public String id;
        public String effect;
        public String species;
        public String nearSpecies;
        public String trigger = "passive";
        public String condition = "none";
        public int amplifier;
        public int durationTicks = 60;
        public float chance = 1.0f;
        public boolean twoWay;
    }

    public static SynchroLoreConfig get() {
        return INSTANCE;
    }

    public static void load() {
        reload();
    }

    /** Reads the file again (creating it when missing) and returns how many rules it holds. */
    public static int reload() {
        if (!Files.exists(CONFIG_PATH)) {
            INSTANCE = new SynchroLoreConfig();
            save();
        } else {
            try {
                INSTANCE = GSON.fromJson(Files.readString(CONFIG_PATH), SynchroLoreConfig.class);
            } catch (IOException | JsonParseException e) {
                // The broken file is left as it is, so it can be fixed and reloaded.
                CobblemonSynchroMachine.LOGGER.error("[SynchroMachine] Failed to read lore rules, using none.", e);
                INSTANCE = null;
            }
            // An empty file parses to null, and "rules": null to a null list.
            if (INSTANCE == null) INSTANCE = new SynchroLoreConfig();
            if (INSTANCE.rules == null) INSTANCE.rules = new ArrayList<>();
            INSTANCE.rules.removeIf(Objects::isNull);
        }
        CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Lore rules loaded: {}", INSTANCE.rules.size());
        return INSTANCE.rules.size();
    }

    private static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            CobblemonSynchroMachine.LOGGER.error("[SynchroMachine] Failed to save lore rules.", e);
        }
    }

    /** A vanilla effect by its registry name ("regeneration" or "minecraft:regeneration"), or null. */
    public static Holder<MobEffect> resolveEffect(String name) {
        ResourceLocation id = name == null ? null : ResourceLocation.tryParse(name.toLowerCase(Locale.ROOT));
        return id == null ? null : BuiltInRegistries.MOB_EFFECT.getHolder(id).orElse(null);
    }

    /** Adds and saves the rule; false when a rule with its id already exists. */
    public static boolean addRule(Rule rule) {
        for (Rule r : INSTANCE.rules) if (r.id != null && r.id.equals(rule.id)) return false;
        INSTANCE.rules.add(rule);
        save();
        return true;
    }

    /** Removes the rule with this id and saves; false when there was none. */
    public static boolean removeRule(String id) {
        boolean removed = INSTANCE.rules.removeIf(r -> id.equals(r.id));
        if (removed) save();
        return removed;
    }

    public static void applyPassive(ServerPlayer player, Pokemon pokemon) {
        apply(player, pokemon, "passive", false);
    }

    public static void applyOnHit(ServerPlayer player, Pokemon pokemon, LivingEntity attacker) {
        // Being hit by an attacker is combat, whatever the mobs around are doing.
        apply(player, pokemon, "onhit", attacker != null);
    }

    private static void apply(ServerPlayer player, Pokemon pokemon, String trigger, boolean hit) {
        String species = pokemon.getSpecies().getName();
        for (Rule rule : INSTANCE.rules) {
            if (!trigger.equalsIgnoreCase(rule.trigger) || !species.equalsIgnoreCase(rule.species)) continue;
            if (!conditionHolds(player, rule.condition, hit)) continue;
            ServerPlayer partner = null;
            if (rule.nearSpecies != null && !rule.nearSpecies.isBlank()) {
                partner = nearbyMorph(player, rule.nearSpecies);
                if (partner == null) continue;
            }
            Holder<MobEffect> effect = resolveEffect(rule.effect);
            if (effect == null || RNG.nextFloat() >= rule.chance) continue;
            player.addEffect(new MobEffectInstance(effect, rule.durationTicks, rule.amplifier, false, false, true));
            if (rule.twoWay && partner != null) {
                partner.addEffect(new MobEffectInstance(effect, rule.durationTicks, rule.amplifier, false, false, true));
            }
        }
    }

    /** "none" and any unknown condition always hold. */
    private static boolean conditionHolds(ServerPlayer player, String condition, boolean hit) {
        // The same night window as the species effects: ticks 13000 to 23000 of the day.
        long time = player.level().getDayTime() % 24000L;
        boolean night = time >= 13000L && time <= 23000L;
        return switch (condition == null ? "none" : condition.toLowerCase(Locale.ROOT)) {
            case "day" -> !night;
            case "night" -> night;
            // As for the species passives: some living mob within 16 blocks targets the player.
            case "combat" -> hit || !player.serverLevel().getEntitiesOfClass(Mob.class,
                    player.getBoundingBox().inflate(16.0), m -> m.isAlive() && m.getTarget() == player).isEmpty();
            default -> true;
        };
    }

    /** Another player within 16 blocks morphed into this species, or null. */
    private static ServerPlayer nearbyMorph(ServerPlayer player, String species) {
        for (ServerPlayer other : player.serverLevel().players()) {
            if (other == player || player.distanceTo(other) > 16.0f) continue;
            Pokemon morph = SynchroPassiveEffects.morphOf(other);
            if (morph != null && morph.getSpecies().getName().equalsIgnoreCase(species)) return other;
        }
        return null;
    }
}
