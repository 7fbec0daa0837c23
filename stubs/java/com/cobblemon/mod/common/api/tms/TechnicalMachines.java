// Stand-in for Cobblemon's TechnicalMachines (TM "cobblemon:tm_<move>" for each move some species learns by TM).
package com.cobblemon.mod.common.api.tms;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class TechnicalMachines {
	public static final TechnicalMachines INSTANCE = new TechnicalMachines();
	private final Map<MoveTemplate, TechnicalMachine> moveToTM = new LinkedHashMap<>();

	private TechnicalMachines() {
		PokemonSpecies.INSTANCE.getImplemented().stream().flatMap(s -> Stream.concat(Stream.of(s.getStandardForm()), s.getForms().stream()))
				.map(FormData::getMoves).forEach(l -> l.getTmMoves().forEach(m -> moveToTM.computeIfAbsent(m,
						t -> new TechnicalMachine(ResourceLocation.fromNamespaceAndPath("cobblemon", "tm_" + t.getName()), t))));
	}

	public Map<MoveTemplate, TechnicalMachine> getMoveToTM() { return moveToTM; }
}
