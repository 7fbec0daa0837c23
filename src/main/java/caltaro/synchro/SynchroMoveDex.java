package caltaro.synchro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import caltaro.synchro.network.SynchroMoveEnvironment;
import caltaro.synchro.network.SynchroMoveHandler;

/**
 * The Move Dex data source: status moves grouped by the ailment they cause (a hand-curated map
 * here), plus the mechanic and world-effect moves grouped by what they do — derived at runtime from
 * {@link SynchroMoveHandler#mechanicCategories()} and
 * {@link SynchroMoveEnvironment#worldEffectCategories()}.
 */
public final class SynchroMoveDex {

    private SynchroMoveDex() {}

    /** One category bucket: a stable key, a display label, and the move names in it. */
    public record Category(String key, String label, Set<String> moves) {}

    /** key → label and key → move set for the hand-curated status categories. */
    private static final Map<String, String> STATUS_LABELS = new LinkedHashMap<>();
    /**
     * Insertion order is kept, so categories() lists the status buckets in the order the static
     * block declares them.
     */
    private static final Map<String, Set<String>> STATUS_MOVES = new LinkedHashMap<>();
    /** move (lowercase) → human effect, for describe(). */
    private static final Map<String, String> STATUS_EFFECTS = new HashMap<>();

    static {
        // Keys and move names must be lowercase with no spaces. category(String) and describe()
        // lowercase their input before looking it up.
        category("paralyse", "Paralyses the target (heavy Slowness)",
                "thunderwave", "stunspore", "glare", "zapcannon");
        category("poison", "Poisons the target",
                "poisonpowder", "poisongas", "poison", "toxic");
        category("sleep", "Puts the target to sleep",
                "spore", "sleeppowder", "lovelykiss", "grasswhistle", "hypnosis", "sing", "darkvoid", "yawn");
        category("confuse", "Confuses the target (Nausea)",
                "supersonic", "confuseray", "sweetkiss", "teeterdance", "psybeam", "dynamicpunch");
        category("burn", "Burns the target",
                "willowisp", "inferno");
        category("flinch", "Can make the target flinch",
                "airslash", "ironhead", "headbutt", "zenheadbutt", "rockslide", "bite", "boneclub",
                "darkpulse", "waterfall", "snore", "stomp", "needlearm", "astonish", "extrasensory",
                "twister", "steamroller");
        category("leech", "Saps the target's HP over time and heals you",
                "leechseed");
        category("defencedown", "Lowers your Defence",
                "closecombat", "armorcannon");
        category("defenceup", "Raises your Defence",
                "barrier", "irondefense", "acidarmor");
        category("spdefup", "Raises your Sp. Def",
                "amnesia", "stockpile");
        category("blind", "Blinds the target (lowers accuracy)",
                "smokescreen", "flash", "kinesis", "leaftornado");
        category("clearstats", "Clears all stat changes",
                "haze", "freezyfrost");
        category("speedself", "Raises your Speed",
                "trickroom");
        category("slowtarget", "Heavily slows the target",
                "quash");
    }

    /**
     * Re-registering a key replaces its label and move set. Effect entries for moves from the
     * earlier registration stay in STATUS_EFFECTS.
     */
    private static void category(String key, String label, String... moves) {
        STATUS_LABELS.put(key, label);
        // Copied into a LinkedHashSet so the category keeps its declared move order.
        STATUS_MOVES.put(key, new LinkedHashSet<>(Arrays.asList(moves)));
        for (String m : moves) STATUS_EFFECTS.put(m, label);
    }

    /**
     * Map.ofEntries is immutable and throws on duplicate keys during class initialisation. Keep
     * every key unique.
     */
    private static final Map<String, String> DERIVED_LABELS = Map.ofEntries(
            Map.entry("dash", "Dashes you forward through targets"),
            Map.entry("multihit", "Hits multiple times"),
            Map.entry("drain", "Drains HP to heal you"),
            Map.entry("recoil", "Hurts you with recoil"),
            Map.entry("twoturn", "Two-turn (brief invulnerability, then strike)"),
            Map.entry("charge", "Charges before firing"),
            Map.entry("blockbreak", "Breaks blocks"),
            Map.entry("explosion", "Creates an explosion"),
            Map.entry("teleport", "Teleports you"),
            Map.entry("transform", "Transforms you"),
            Map.entry("attackboost", "Raises your Attack"),
            Map.entry("speedboost", "Raises your Speed"),
            Map.entry("haste", "Grants Haste — break blocks faster"),
            Map.entry("falseswipe", "Never drops a target below 1 HP"),
            Map.entry("bonemeal", "Fertilises plants"),
            Map.entry("weather", "Changes the weather"),
            Map.entry("earthquake", "Shakes the ground"),
            Map.entry("lightning", "Calls real lightning"),
            Map.entry("placefire", "Sets fires"),
            Map.entry("placewater", "Leaves water"),
            Map.entry("placeice", "Freezes water / lays snow"),
            Map.entry("rockspikes", "Drives rock spikes from the ground"));

    /** All categories, status ailments first then the derived mechanic and world-effect buckets.
     *  Derived buckets without a known label use their key as label. */
    public static List<Category> categories() {
        List<Category> out = new ArrayList<>();
        for (Map.Entry<String, String> e : STATUS_LABELS.entrySet()) {
            out.add(new Category(e.getKey(), e.getValue(), STATUS_MOVES.get(e.getKey())));
        }
        // Rebuilt on every call. When the two sources share a key, the world-effect set replaces
        // the mechanic set, because putAll runs second.
        Map<String, Set<String>> derived = new LinkedHashMap<>();
        derived.putAll(SynchroMoveHandler.mechanicCategories());
        derived.putAll(SynchroMoveEnvironment.worldEffectCategories());
        for (Map.Entry<String, Set<String>> e : derived.entrySet()) {
            String label = DERIVED_LABELS.getOrDefault(e.getKey(), e.getKey());
            out.add(new Category(e.getKey(), label, e.getValue()));
        }
        return out;
    }

    /** Single category by key, or null. */
    public static Category category(String key) {
        if (key == null) return null;
        String k = key.toLowerCase(Locale.ROOT);
        // Returns the first match. Status buckets come first, so they win over a derived bucket
        // with the same key.
        for (Category c : categories()) if (c.key().equals(k)) return c;
        return null;
    }

    /**
     * What a move does, as short lines: its status effect, its mechanics and its world effects,
     * all listed together.
     */
    public static List<String> describe(String moveName, String moveType) {
        // Null gives an immutable empty list. Otherwise the caller gets a new mutable list,
        // ordered as status, then mechanics, then world effects.
        if (moveName == null) return List.of();
        String mn = moveName.toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        String status = STATUS_EFFECTS.get(mn);
        if (status != null) out.add(status);
        out.addAll(SynchroMoveHandler.describeMechanics(mn));
        out.addAll(SynchroMoveEnvironment.describeWorldEffects(mn, moveType));
        return out;
    }

    /** Whether any entry exists for this move. */
    public static boolean hasEntry(String moveName, String moveType) {
        // Builds the full description just to test that it is non-empty.
        return !describe(moveName, moveType).isEmpty();
    }
}
