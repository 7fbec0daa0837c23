package caltaro.synchro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The experience a morph gets for a wild Pokémon it kills
 * ({@code config/cobblemon_synchro_machine_xp.json}): {@code baseXp + xpPerVictimLevel x the
 * victim's level}, times {@code multiplier}.
 */
public class SynchroXpConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH =
            Platform.getConfigFolder().resolve("cobblemon_synchro_machine_xp.json");

    private static SynchroXpConfig INSTANCE = new SynchroXpConfig();

    public int baseXp = 10;
    public int xpPerVictimLevel = 5;
    public float multiplier = 1.0f;

    public static SynchroXpConfig get() {
        return INSTANCE;
    }

    /** Experience for killing a Pokémon of this level; at least 1. */
    public int amountFor(int victimLevel) {
        return Math.max(1, Math.round((baseXp + xpPerVictimLevel * victimLevel) * multiplier));
    }

    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            INSTANCE = new SynchroXpConfig();
            try {
                Files.createDirectories(CONFIG_PATH.getParent());
                Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
            } catch (IOException e) {
                CobblemonSynchroMachine.LOGGER.error("[SynchroMachine] Failed to save XP config.", e);
            }
            return;
        }
        try {
            INSTANCE = GSON.fromJson(Files.readString(CONFIG_PATH), SynchroXpConfig.class);
        } catch (IOException | JsonParseException e) {
            // Defaults for this run; the file is left for the admin to fix.
            CobblemonSynchroMachine.LOGGER.error("[SynchroMachine] Failed to read XP config, using defaults.", e);
            INSTANCE = null;
        }
        if (INSTANCE == null) INSTANCE = new SynchroXpConfig();
        CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] XP config loaded. baseXp={}, xpPerVictimLevel={}, multiplier={}",
                INSTANCE.baseXp, INSTANCE.xpPerVictimLevel, INSTANCE.multiplier);
    }
}
