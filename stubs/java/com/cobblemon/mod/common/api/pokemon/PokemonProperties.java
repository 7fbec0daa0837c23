// Stand-in for Cobblemon's PokemonProperties ("species key=value ..." parsed, then created or applied).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.mark.*;
import com.cobblemon.mod.common.api.moves.*;
import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.*;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class PokemonProperties {
	public static final Companion Companion = new Companion();
	private String originalString = "", species, form, status;
	private Boolean shiny, alpha;
	private Gender gender;
	private Integer level, friendship;
	private Float scaleModifier;
	private final Set<String> aspects = new LinkedHashSet<>(), marks = new LinkedHashSet<>();
	private final TreeMap<Integer, String> moves = new TreeMap<>(); // slot -> move name

	public String getSpecies() { return species; }

	public Pokemon create() {
		Pokemon p = new Pokemon();
		if (species == null) p.setSpecies(PokemonSpecies.INSTANCE.random());
		apply(p);
		p.initialize();
		p.setCurrentHealth(p.getMaxHealth());
		return p;
	}

	public PokemonEntity createEntity(Level level) { return new PokemonEntity(level, create(), CobblemonEntities.POKEMON); }

	public void apply(Pokemon pokemon) {
		Species sp = species == null ? null : PokemonSpecies.INSTANCE.getByName(species);
		if (sp != null && sp != pokemon.getSpecies()) pokemon.setSpecies(sp);
		Set<String> forced = new LinkedHashSet<>(pokemon.getForcedAspects());
		if (form != null) forced.addAll(pokemon.getSpecies().getFormByName(form).getAspects());
		forced.addAll(aspects);
		if (!forced.equals(pokemon.getForcedAspects())) pokemon.setForcedAspects(forced);
		if (level != null) pokemon.setLevel(level);
		if (shiny != null) pokemon.setShiny(shiny);
		if (gender != null) pokemon.setGender(gender);
		if (friendship != null) pokemon.setFriendship(friendship);
		if (alpha != null) pokemon.setAlpha(alpha);
		if (scaleModifier != null) pokemon.setScaleModifier(scaleModifier);
		if (status != null) {
			var st = Statuses.INSTANCE.getStatus(status);
			if (st != null) pokemon.applyStatus(st); else pokemon.setStatus(null);
		}
		for (String m : marks) {
			Mark mark = Marks.INSTANCE.getByIdentifier(ResourceLocation.parse(m.contains(":") ? m : "cobblemon:" + m));
			if (mark != null) pokemon.exchangeMark(mark, true);
		}
		moves.forEach((slot, name) -> { MoveTemplate t = Moves.getByName(name); if (t != null) pokemon.getMoveSet().setMove(slot, t.create()); });
	}

	@Override public String toString() { return originalString; }

	public static final class Companion {
		private Companion() {}

		public PokemonProperties parse(String text) {
			PokemonProperties p = new PokemonProperties();
			p.originalString = text.trim();
			for (String word : p.originalString.split("\\s+")) {
				int eq = word.indexOf('=');
				String key = (eq < 0 ? word : word.substring(0, eq)).toLowerCase(Locale.ROOT), v = eq < 0 ? null : word.substring(eq + 1).toLowerCase(Locale.ROOT);
				if (key.isEmpty()) continue;
				switch (v == null ? "" : key) {
					case "" -> {
						if (key.equals("shiny") || key.equals("alpha")) { if (key.equals("shiny")) p.shiny = true; else p.alpha = true; }
						else if (List.of("male", "female", "genderless").contains(key)) p.gender = Gender.valueOf(key.toUpperCase(Locale.ROOT));
						else if (p.species == null && PokemonSpecies.INSTANCE.getByName(key) != null) p.species = key;
						else p.aspects.add(key);
					}
					case "species" -> p.species = v;
					case "form" -> p.form = v;
					case "level", "lvl" -> p.level = Integer.parseInt(v);
					case "shiny" -> p.shiny = Boolean.parseBoolean(v);
					case "alpha" -> p.alpha = Boolean.parseBoolean(v);
					case "gender" -> p.gender = Gender.valueOf(v.toUpperCase(Locale.ROOT));
					case "friendship" -> p.friendship = Integer.parseInt(v);
					case "scale" -> p.scaleModifier = Float.parseFloat(v);
					case "status" -> p.status = v;
					case "aspects" -> p.aspects.addAll(List.of(v.split(",")));
					case "marks" -> p.marks.addAll(List.of(v.split(",")));
					case "moves" -> { String[] n = v.split(","); for (int i = 0; i < n.length && i < 4; i++) p.moves.put(i, n[i]); }
					case "move_1", "move_2", "move_3", "move_4" -> p.moves.put(key.charAt(5) - '1', v);
					// Other keys, such as nature, ability or ivs, are dropped in this stub, unlike
					// Cobblemon's parser, which reads them.
					default -> { }
				}
			}
			return p;
		}
	}
}
