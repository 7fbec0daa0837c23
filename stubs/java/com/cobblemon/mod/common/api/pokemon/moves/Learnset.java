// Stand-in for Cobblemon's Learnset (level-up and TM moves).
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import java.util.*;

public class Learnset {
	private final Map<Integer, List<MoveTemplate>> levelUpMoves = new TreeMap<>();
	private final List<MoveTemplate> tmMoves = new ArrayList<>();
	public Map<Integer, List<MoveTemplate>> getLevelUpMoves() { return levelUpMoves; }
	public List<MoveTemplate> getTmMoves() { return tmMoves; }
	public Set<MoveTemplate> getLevelUpMovesUpTo(int level) {
		Set<MoveTemplate> out = new LinkedHashSet<>();
		levelUpMoves.forEach((lvl, list) -> { if (lvl <= level) out.addAll(list); });
		return out;
	}
}
