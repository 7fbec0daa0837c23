// Stand-in for Cobblemon's Species (a species: its standard form and alternate forms).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.evolution.*;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.ai.PokemonBehaviour;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class Species {
	private final String name;
	private final ResourceLocation resourceIdentifier;
	private final FormData standardForm;
	private final List<FormData> forms;

	public Species(String name, ResourceLocation resourceIdentifier, FormData standardForm, List<FormData> forms) {
		this.name = name; this.resourceIdentifier = resourceIdentifier; this.standardForm = standardForm; this.forms = forms;
		standardForm.species = this;
		forms.forEach(f -> f.species = this);
	}

	public String getName() { return name; }
	public ResourceLocation getResourceIdentifier() { return resourceIdentifier; }
	public FormData getStandardForm() { return standardForm; }
	public List<FormData> getForms() { return forms; }
	/**
	 * These species-level getters read the standard form here, while in Cobblemon the species
	 * holds these values and its forms fall back to the species.
	 */
	public Set<String> getLabels() { return standardForm.getLabels(); }
	public ElementalType getPrimaryType() { return standardForm.getPrimaryType(); }
	public ElementalType getSecondaryType() { return standardForm.getSecondaryType(); }
	public float getMaleRatio() { return standardForm.getMaleRatio(); }
	public Learnset getMoves() { return standardForm.getMoves(); }
	public Set<Evolution> getEvolutions() { return standardForm.getEvolutions(); }
	public PreEvolution getPreEvolution() { return standardForm.getPreEvolution(); }
	public PokemonBehaviour getBehaviour() { return standardForm.getBehaviour(); }

	public FormData getFormByName(String formName) {
		return forms.stream().filter(f -> f.getName().equalsIgnoreCase(formName)).findFirst().orElse(standardForm);
	}

	public FormData getForm(Set<String> aspects) {
		FormData found = standardForm;
		for (FormData f : forms) if (!f.getAspects().isEmpty() && aspects.containsAll(f.getAspects())) found = f;
		return found;
	}

	@Override public String toString() { return name; }
}
