// Stand-in for Cobblemon's TMMoveManager (the TM ids a player has unlocked).
package com.cobblemon.mod.common.api.tms;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class TMMoveManager {
	private final Set<ResourceLocation> learnedTMs = new LinkedHashSet<>();

	public Set<ResourceLocation> getLearnedTMs() { return learnedTMs; }

	public void syncTMsFromPokemon(Pokemon pokemon) {
		Set<MoveTemplate> known = new LinkedHashSet<>(pokemon.getAllAccessibleMoves());
		pokemon.getMoveSet().forEach(m -> known.add(m.getTemplate()));
		for (MoveTemplate t : known) { TechnicalMachine tm = TechnicalMachines.INSTANCE.getMoveToTM().get(t); if (tm != null) learnedTMs.add(tm.getId()); }
	}
}
