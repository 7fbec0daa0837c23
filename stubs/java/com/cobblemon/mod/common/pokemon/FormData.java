// Stand-in for Cobblemon's FormData (one form of a species: types, stats, learnset, evolutions).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.evolution.*;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.ai.PokemonBehaviour;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.world.entity.EntityDimensions;

public class FormData {
	private final String name;
	private final List<String> aspects;
	private final Set<String> labels;
	private final ElementalType primaryType, secondaryType;
	private final Map<Stat, Integer> baseStats;
	private final float maleRatio;
	private final EntityDimensions hitbox;
	private final Learnset moves;
	private final Set<Evolution> evolutions = new LinkedHashSet<>();
	private final PreEvolution preEvolution;
	private final PokemonBehaviour behaviour;
	Species species;

	public FormData(String name, List<String> aspects, Set<String> labels, ElementalType primaryType, ElementalType secondaryType,
					Map<Stat, Integer> baseStats, float maleRatio, EntityDimensions hitbox, Learnset moves, PreEvolution preEvolution,
					PokemonBehaviour behaviour) {
		this.name = name; this.aspects = aspects; this.labels = labels; this.primaryType = primaryType; this.secondaryType = secondaryType;
		this.baseStats = baseStats; this.maleRatio = maleRatio; this.hitbox = hitbox; this.moves = moves; this.preEvolution = preEvolution;
		this.behaviour = behaviour;
	}

	public String getName() { return name; }
	public List<String> getAspects() { return aspects; }
	public Set<String> getLabels() { return labels; }
	public ElementalType getPrimaryType() { return primaryType; }
	public ElementalType getSecondaryType() { return secondaryType; }
	public Iterable<ElementalType> getTypes() { return Stream.of(primaryType, secondaryType).filter(t -> t != null).toList(); }
	public Map<Stat, Integer> getBaseStats() { return baseStats; }
	public float getMaleRatio() { return maleRatio; }
	/**
	 * This is fixed at 1 in this stub, unlike Cobblemon, where each form's base scale comes from
	 * its species data.
	 */
	public float getBaseScale() { return 1f; }
	public EntityDimensions getHitbox() { return hitbox; }
	public Learnset getMoves() { return moves; }
	public Set<Evolution> getEvolutions() { return evolutions; }
	public PreEvolution getPreEvolution() { return preEvolution; }
	public PokemonBehaviour getBehaviour() { return behaviour; }
	public Species getSpecies() { return species; }
	@Override public String toString() { return name; }
}
