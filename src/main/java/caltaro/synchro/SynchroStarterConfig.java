package caltaro.synchro;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starter list, auto-generated from the Cobblemon registry.
 *
 * Persisted at {@code config/cobblemon_synchro_machine_starters.json}. On first use (file
 * missing) we build the list from the live registry = every species with no pre-evolution.
 * If the registry yields nothing at that moment we log a warning and use the fallback
 * official-starter list.
 */
public class SynchroStarterConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_synchro_machine");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is resolved once, when the class loads, from the platform's config folder.
     */
    private static final Path PATH = Platform.getConfigFolder().resolve("cobblemon_synchro_machine_starters.json");
    /** Only allow safe path-like characters - this name feeds Cobblemon's getByName. */
    private static final String ID_PATH_REGEX = "[a-z0-9/._-]+";

    /**
     * Starts as defaults, so get() returns a usable object even before load() has run.
     */
    private static SynchroStarterConfig INSTANCE = new SynchroStarterConfig();

    /** First-stage starters (no pre-evolution). Generated from the registry on first use. */
    public List<String> starters = new ArrayList<>();

    /**
     * When true, legendaries are filtered out of the starter selection. Default true.
     * <p>
     * Changing this uses the same {@link #starters} list, so the file is not regenerated:
     * legendaries are removed by filtering rather than by rebuilding the list. Flip it to
     * {@code false} to include them.
     */
    public boolean excludeLegendaries = true;

    public static SynchroStarterConfig get() { return INSTANCE; }

    /**
     * Replaces INSTANCE. A missing file or a read or parse failure leaves defaults with an empty
     * list, which resolveStarterList then fills from the registry.
     */
    public static void load() {
        if (Files.exists(PATH)) {
            try {
                INSTANCE = GSON.fromJson(Files.readString(PATH), SynchroStarterConfig.class);
                // Gson returns null for empty file content, so an empty file yields defaults
                // rather than a null INSTANCE.
                if (INSTANCE == null) INSTANCE = new SynchroStarterConfig();
                // An explicit "starters": null in the file would otherwise break the size and
                // removeIf calls below.
                if (INSTANCE.starters == null) INSTANCE.starters = new ArrayList<>();
                // Strip unsafe entries (a tampered file must not reach getByName).
                int before = INSTANCE.starters.size();
                // Only the check is lowercased and trimmed; kept entries stay as written, e.g. "
                // Bulbasaur" survives unchanged and is normalized again in resolveSpecies.
                INSTANCE.starters.removeIf(s -> s == null || !s.toLowerCase(Locale.ROOT).trim().matches(ID_PATH_REGEX));
                // The file is rewritten only when something was dropped, so the stripped entries
                // do not come back on the next load.
                if (INSTANCE.starters.size() != before) {
                    LOGGER.warn("[SynchroMachine] Removed {} invalid starter entries from config.", before - INSTANCE.starters.size());
                    save();
                }
                LOGGER.info("[SynchroMachine] Starter config loaded \u2014 {} starters.", INSTANCE.starters.size());
            } catch (IOException | JsonParseException e) {
                LOGGER.error("[SynchroMachine] Failed to read starter config, using defaults.", e);
                // The starter list is now empty, so the next resolveStarterList regenerates it and
                // its save overwrites the unreadable file.
                INSTANCE = new SynchroStarterConfig();
            }
        } else {
            INSTANCE = new SynchroStarterConfig();
            // Generated lazily on first use (resolveStarterList), once the registry is loaded.
            LOGGER.info("[SynchroMachine] No starter config yet \u2014 will generate from registry on first use.");
        }
    }

    /**
     * Writes the current INSTANCE. Failures are logged, never thrown, so callers carry on with the
     * in-memory state.
     */
    public static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            LOGGER.error("[SynchroMachine] Failed to save starter config.", e);
        }
    }

    /**
     * Returns the starter list to shuffle from, generating it from the live registry the first
     * time it's needed. This is what the machine uses.
     */
    public static List<String> resolveStarterList() {
        // A non-empty stored list is used as is; an empty list in the file is treated like a
        // missing one and regenerated.
        if (INSTANCE.starters != null && !INSTANCE.starters.isEmpty()) return filterLegendaries(INSTANCE.starters);
        List<String> generated = generateFromRegistry();
        if (!generated.isEmpty()) {
            // The unfiltered list is persisted, so later changes to excludeLegendaries or the
            // blacklist apply without regenerating.
            INSTANCE.starters = generated;
            save();
            LOGGER.info("[SynchroMachine] Generated {} first-stage starters from the registry.", generated.size());
            return filterLegendaries(generated);
        }
        LOGGER.warn("[SynchroMachine] Registry unavailable \u2014 using fallback official starters.");
        // The fallback is neither filtered nor saved, so every call while the registry yields
        // nothing retries generation.
        return FALLBACK_STARTERS;
    }

    /** Drops legendaries (when excludeLegendaries) and server-blacklisted species. */
    private static List<String> filterLegendaries(List<String> names) {
        boolean dropLegendaries = INSTANCE.excludeLegendaries;
        List<String> out = new ArrayList<>(names.size());
        for (String n : names) {
            if (dropLegendaries && isLegendary(n)) continue;
            // The blacklist applies whether or not legendaries are excluded.
            if (SynchroConfig.isBlacklisted(n)) continue;
            out.add(n);
        }
        return out;
    }

    // ---------- Species resolution ----------

    /** Species labels that count as legendary. */
    private static final Set<String> LEGENDARY_LABELS = Set.of("legendary", "mythical", "ultra_beast", "paradox");

    public static boolean isLegendary(String speciesName) {
        // A name that does not resolve counts as not legendary, so unknown names stay in the list.
        return isLegendary(resolveSpecies(speciesName));
    }

    /** True only if the already-resolved species has a legendary/mythical/ultra-beast/paradox label. */
    public static boolean isLegendary(Species sp) {
        if (sp == null) return false;
        try {
            for (String label : sp.getLabels()) {
                // Labels are compared lowercased, e.g. "Legendary" matches "legendary".
                if (LEGENDARY_LABELS.contains(label.toLowerCase(Locale.ROOT))) return true;
            }
            return false;
        } catch (Throwable t) {
            return false; // can't determine => don't exclude
        }
    }

    /**
     * Generates the starter list: every species with no pre-evolution, names validated, sorted.
     *
     * The species collection and its {@code getPreEvolution()} / {@code getName()} are reached
     * reflectively. Any failure -> log + empty list so the caller falls back.
     */
    private static List<String> generateFromRegistry() {
        List<String> out = new ArrayList<>();
        try {
            Object inst = PokemonSpecies.INSTANCE;
            Iterable<?> all = null;

            // Known collection getters first.
            for (String m : new String[]{"getImplemented", "getAll", "values"}) {
                // Only a missing method moves on to the next name; any other reflection error
                // reaches the outer catch and ends generation.
                try {
                    Object r = inst.getClass().getMethod(m).invoke(inst);
                    // The first listed getter that returns an Iterable wins; a non-Iterable result
                    // falls through to the next name.
                    if (r instanceof Iterable<?> it) { all = it; break; }
                } catch (NoSuchMethodException ignored) { /* try next */ }
            }
            if (all == null) {
                // Last resort: any Iterable getter, discovered instead of hardcoded.
                for (Method m : inst.getClass().getMethods()) {
                    // getMethods() has no defined order, so when several Iterable getters exist
                    // the one picked is not fixed.
                    if (m.getParameterCount() != 0 || !Iterable.class.isAssignableFrom(m.getReturnType())) continue;
                    Object r = m.invoke(inst);
                    if (r instanceof Iterable<?> it) { all = it; break; }
                }
            }
            // No collection found gives an empty list, and the caller falls back.
            if (all == null) return out;

            for (Object species : all) {
                // Only species with no pre-evolution = first forms.
                Object pre = species.getClass().getMethod("getPreEvolution").invoke(species);
                if (pre != null) continue;
                String name = (String) species.getClass().getMethod("getName").invoke(species);
                if (name == null) continue;
                String clean = name.toLowerCase(Locale.ROOT).trim();
                // Names outside the charset are dropped silently, e.g. one containing a space or a
                // colon.
                if (clean.matches(ID_PATH_REGEX)) out.add(clean);
            }
            // Sorted so the generated file has a stable, alphabetical order.
            Collections.sort(out);
            return out;
        } catch (Throwable t) {
            LOGGER.error("[SynchroMachine] Could not generate starters from the registry.", t);
            // A failure partway through the loop returns the names gathered so far, unsorted.
            return out; // empty => caller uses fallback
        }
    }

    /**
     * Safe entry point for resolving a species by name. Validates the name
     * (lowercase + restricted charset) and returns null for anything unsafe/unknown instead of
     * passing it to Cobblemon.
     */
    public static Species resolveSpecies(String name) {
        if (name == null) return null;
        String clean = name.toLowerCase(Locale.ROOT).trim();
        // Whitespace-only input becomes empty after trim and is rejected; "  Pikachu " resolves as
        // "pikachu".
        if (clean.isEmpty() || !clean.matches(ID_PATH_REGEX)) return null;
        try {
            // Any throwable from the lookup becomes null, so callers only ever handle null.
            return PokemonSpecies.INSTANCE.getByName(clean);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Official Gen 1-9 starter Pok\u00E9mon (all regions), first-stage species only.
     * Used as a fallback when the registry yields no starters.
     */
    private static final List<String> FALLBACK_STARTERS = Arrays.asList(
        // Gen 1 \u2014 Kanto
        "bulbasaur", "charmander", "squirtle",
        // Gen 2 \u2014 Johto
        "chikorita", "cyndaquil", "totodile",
        // Gen 3 \u2014 Hoenn
        "treecko", "torchic", "mudkip",
        // Gen 4 \u2014 Sinnoh
        "turtwig", "chimchar", "piplup",
        // Gen 5 \u2014 Unova
        "snivy", "tepig", "oshawott",
        // Gen 6 \u2014 Kalos
        "chespin", "fennekin", "froakie",
        // Gen 7 \u2014 Alola
        "rowlet", "litten", "popplio",
        // Gen 8 \u2014 Galar
        "grookey", "scorbunny", "sobble",
        // Gen 9 \u2014 Paldea
        "sprigatito", "fuecoco", "quaxly"
    );
}
