package caltaro.synchro;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.tms.TechnicalMachine;
import com.cobblemon.mod.common.api.tms.TechnicalMachines;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * The pool of moves a Synchro Pokémon may teach its player. Level-up moves are gated by the
 * Pokémon's level; TM moves are gated by a per-player set of unlocked TM ids.
 */
public final class SynchroLearnset {

    /** Unlock level used for status (zero-power) TM moves. */
    private static final int STATUS_TM_LEVEL = 20;

    private SynchroLearnset() {}

    /** Level-up moves available to this Pokémon. TM pool intentionally empty — prefer the set
     *  overload. */
    public static Set<MoveTemplate> teachable(Pokemon pokemon) {
        // An empty set makes the TM branch skip entirely, so only level-up moves are returned.
        return teachable(pokemon, Set.of());
    }

    /** Level-up moves at or below its level, plus the TM moves whose TM id the player has
     *  unlocked ({@link #tmIdFor}). */
    public static Set<MoveTemplate> teachable(Pokemon pokemon, Set<ResourceLocation> unlockedTMs) {
        Learnset learnset = pokemon.getForm().getMoves();
        // The set removes moves listed at several levels or in both pools, and keeps first-seen
        // order.
        LinkedHashSet<MoveTemplate> out = new LinkedHashSet<>();
        int level = pokemon.getLevel();

        learnset.getLevelUpMoves().forEach((lvl, list) -> {
            // Inclusive: a level 20 Pokémon gets the moves listed at level 20.
            if (lvl <= level) out.addAll(list);
        });

        // Null is treated the same as an empty set.
        if (unlockedTMs != null && !unlockedTMs.isEmpty()) {
            for (MoveTemplate tm : learnset.getTmMoves()) {
                ResourceLocation id = tmIdFor(tm);
                // A TM move with no resolvable TM id is never offered, even if the player has
                // every TM unlocked.
                if (id != null && unlockedTMs.contains(id)) out.add(tm);
            }
        }
        return out;
    }

    /**
     * Reverse lookup of the id of the TM that teaches this move. Returns null when no TM teaches it
     * or the lookup fails.
     */
    public static ResourceLocation tmIdFor(MoveTemplate move) {
        try {
            TechnicalMachine tm = TechnicalMachines.INSTANCE.getMoveToTM().get(move);
            return tm != null ? tm.getId() : null;
        } catch (Throwable ignored) {
            return null; // lookup failed — treat as no TM
        }
    }

    /** Approximate TM unlock level from base move power (status/0-power moves unlock early). */
    private static int tmMinLevel(MoveTemplate tm) {
        double power = tm.getPower();
        if (power <= 0) return STATUS_TM_LEVEL;
        if (power <= 40) return 1;
        if (power <= 60) return 10;
        if (power <= 75) return 20;
        if (power <= 90) return 30;
        if (power <= 110) return 42;
        return 55;
    }

    /** Whether the given move name is teachable by this Pokémon right now from its level-up moves. */
    public static boolean isTeachable(Pokemon pokemon, String moveName) {
        return isTeachable(pokemon, moveName, Set.of());
    }

    public static boolean isTeachable(Pokemon pokemon, String moveName, Set<ResourceLocation> unlockedTMs) {
        for (MoveTemplate t : teachable(pokemon, unlockedTMs)) {
            // Exact, case-sensitive comparison against the template name.
            if (t.getName().equals(moveName)) return true;
        }
        return false;
    }
}
