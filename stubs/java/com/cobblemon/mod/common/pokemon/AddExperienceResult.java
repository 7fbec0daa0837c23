// Stand-in for Cobblemon's AddExperienceResult (levels and moves gained by addExperience).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import java.util.Set;

public class AddExperienceResult {
	private final int oldLevel, newLevel, experienceAdded;
	private final Set<MoveTemplate> newMoves;
	public AddExperienceResult(int oldLevel, int newLevel, Set<MoveTemplate> newMoves, int experienceAdded) {
		this.oldLevel = oldLevel; this.newLevel = newLevel; this.newMoves = newMoves; this.experienceAdded = experienceAdded;
	}
	public int getOldLevel() { return oldLevel; }
	public int getNewLevel() { return newLevel; }
	public Set<MoveTemplate> getNewMoves() { return newMoves; }
	public int getExperienceAdded() { return experienceAdded; }
}
