/*
 * Holds the mod's settings as one shared instance whose public fields other code reads through
 * get(). load() replaces that instance from a pretty-printed JSON file in the platform config
 * folder. Gson builds the object through the no-argument constructor, so keys missing from the
 * file keep the defaults set here. If the file is unreadable or malformed, the defaults are used
 * and the file is left as it is; if there is no file, one is written with the defaults.
 * isBlacklisted always reads the current instance, so it only reflects the file after load() has
 * run.
 */
package caltaro.synchro;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynchroConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_synchro_machine");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class initializes, so the platform config folder must be available
     * the first time this class is touched.
     */
    private static final Path CONFIG_PATH = Platform.getConfigFolder().resolve("cobblemon_synchro_machine.json");

    /**
     * load() swaps this reference out entirely, so a caller that keeps an old instance will not
     * see values from a later reload; call get() each time.
     */
    private static SynchroConfig INSTANCE = new SynchroConfig();

    public boolean requireOwnership = false;
    public boolean keepSyncedOnRespawn = false;
    public boolean turnBasedBattles = false;
    public boolean requireItem = true;
    public boolean useAdjustedMovementSpeed = true;
    public boolean movementSpeedFromStats = true;
    public boolean enableTransformMove = true;
    public boolean enableMobTransform = true;
    public boolean enablePlayerSkinTransform = true;
    public boolean enableBlockBreakingMoves = true;
    public boolean enableExplosionMoves = true;
    public boolean enableMoveProjectiles = true;
    public boolean movesPlaceWater = true;
    public boolean movesPlaceFire = true;
    public boolean movesPlaceIceSnow = true;
    public boolean movesPlaceRockSpikes = true;
    public boolean movesSpawnLightning = true;
    public boolean movesGrowPlants = true;
    public boolean movesConvertLava = true;
    public boolean movesCookItems = true;
    public boolean movesScatterItems = true;
    public boolean movesChangeWeather = true;
    public boolean enableMoveParticles = true;
    public boolean starterJoinsParty = false;
    public boolean blockLegendaryMorphs = false;
    public boolean showMorphMarks = true;
    /**
     * Gson can set this to null when the JSON holds null, which isBlacklisted treats the same as
     * an empty list.
     */
    public List<String> morphBlacklist = new ArrayList<>();

    /** Case-insensitive check of a species name against the morph blacklist. */
    public static boolean isBlacklisted(String speciesName) {
        if (speciesName == null) return false;
        List<String> list = get().morphBlacklist;
        if (list == null || list.isEmpty()) return false;
        // Locale.ROOT keeps case folding the same whatever the server's default locale is, and
        // trim drops stray spaces typed into the file.
        String clean = speciesName.toLowerCase(java.util.Locale.ROOT).trim();
        for (String s : list) {
            // Null entries, which a JSON array may contain, are skipped. Example: the entry
            // "Mewtwo " and the name "mewtwo" both become "mewtwo", so the method returns true.
            if (s != null && s.toLowerCase(java.util.Locale.ROOT).trim().equals(clean)) return true;
        }
        return false;
    }
    public boolean enableTypeEffectiveness = true;
    public float moveDamageMultiplier = 3.0f;
    public boolean syncXpToParty = true;
    public boolean syncMorphWithParty = true;
    public boolean enableWildPokemonXp = true;
    public boolean enableWildPokemonReaction = true;
    public boolean enableIncomingDamageScaling = true;
    public float incomingDamageScaleMin = 0.25f;
    public float incomingDamageScaleMax = 4.0f;
    public boolean enableFlight = true;
    public int flightStaminaSeconds = 0;
    public boolean enableAmbientCries = true;
    public String morphEyeHeightMode = "species";
    public float morphEyeHeightOverride = 0.0f;
    public int megaDurationSeconds = 30;
    public int megaCooldownSeconds = 60;
    public boolean fofMorphRecognition = true;
    public boolean enableAlphaIntegration = true;
    public float alphaStatMultiplier = 1.25f;
    public boolean alphaIntimidation = true;
    public boolean alphaRegeneration = true;
    public boolean singleMorphMode = false;
    public boolean typeFoodPreferences = true;
    public boolean enableBiomeBuffs = true;
    public boolean enableFlock = true;

    public static SynchroConfig get() {
        return INSTANCE;
    }

    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Gson fills only the keys present in the file; a file holding just
                // {"requireItem":false} gives all defaults except that one flag.
                INSTANCE = GSON.fromJson(json, SynchroConfig.class);
                // An empty file parses to null
                if (INSTANCE == null) INSTANCE = new SynchroConfig();
                // Only some of the fields are logged here, not the full config.
                LOGGER.info("[SynchroMachine] Config loaded. requireOwnership={}, keepSyncedOnRespawn={}, requireItem={}, useAdjustedMovementSpeed={}, enableTransformMove={}, enableMobTransform={}, enablePlayerSkinTransform={}, enableBlockBreakingMoves={}, enableExplosionMoves={}, enableMoveProjectiles={}, enableTypeEffectiveness={}, moveDamageMultiplier={}, megaDurationSeconds={}, megaCooldownSeconds={}, enableWildPokemonXp={}, enableWildPokemonReaction={}, enableIncomingDamageScaling={}, incomingDamageScaleMin={}, incomingDamageScaleMax={}, enableFlight={}, flightStaminaSeconds={}, enableAlphaIntegration={}, alphaStatMultiplier={}, alphaIntimidation={}, alphaRegeneration={}",
                        INSTANCE.requireOwnership, INSTANCE.keepSyncedOnRespawn, INSTANCE.requireItem,
                        INSTANCE.useAdjustedMovementSpeed, INSTANCE.enableTransformMove,
                        INSTANCE.enableMobTransform, INSTANCE.enablePlayerSkinTransform,
                        INSTANCE.enableBlockBreakingMoves, INSTANCE.enableExplosionMoves,
                        INSTANCE.enableMoveProjectiles, INSTANCE.enableTypeEffectiveness,
                        INSTANCE.moveDamageMultiplier, INSTANCE.megaDurationSeconds, INSTANCE.megaCooldownSeconds,
                        INSTANCE.enableWildPokemonXp, INSTANCE.enableWildPokemonReaction,
                        INSTANCE.enableIncomingDamageScaling, INSTANCE.incomingDamageScaleMin,
                        INSTANCE.incomingDamageScaleMax,
                        INSTANCE.enableFlight, INSTANCE.flightStaminaSeconds,
                        INSTANCE.enableAlphaIntegration, INSTANCE.alphaStatMultiplier,
                        INSTANCE.alphaIntimidation, INSTANCE.alphaRegeneration);
            } catch (IOException | JsonParseException e) {
                // The unreadable file is not overwritten here; it stays on disk until something
                // calls save().
                LOGGER.error("[SynchroMachine] Failed to read config, using defaults.", e);
                INSTANCE = new SynchroConfig();
            }
        } else {
            // Without this line a missing file would leave whatever instance was already loaded in
            // place.
            INSTANCE = new SynchroConfig();
            // Writes the defaults out so the user gets a complete file to edit.
            save();
            LOGGER.info("[SynchroMachine] Config created with defaults.");
        }
    }

    public static void save() {
        try {
            // createDirectories does nothing when the folder already exists, so this is needed
            // only on first run.
            Files.createDirectories(CONFIG_PATH.getParent());
            // Serializes every public field, so after a save the file lists every key, including
            // ones the user's file lacked. If writing fails, the error is only logged and the
            // settings in memory stay as they are.
            Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            LOGGER.error("[SynchroMachine] Failed to save config.", e);
        }
    }
}
