// Stand-in for Cobblemon's PokemonSpecies registry, read from stubs/resources/cobblemon/data.json.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.moves.*;
import com.cobblemon.mod.common.api.pokemon.evolution.*;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.*;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.*;
import com.cobblemon.mod.common.pokemon.ai.PokemonBehaviour;
import com.cobblemon.mod.common.pokemon.evolution.variants.*;
import com.cobblemon.mod.common.pokemon.requirements.*;
import com.google.gson.*;
import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityDimensions;

/**
 * Species are read once, at class load, from one bundled JSON file, unlike Cobblemon, which loads
 * them from data packs and reloads them.
 */
public final class PokemonSpecies {
	public static final PokemonSpecies INSTANCE;
	private final Map<String, Species> byName = new LinkedHashMap<>();
	private final Map<FormData, JsonElement> evolutionLines = new IdentityHashMap<>();

	static { // evolution results are PokemonProperties naming species, so they are parsed once INSTANCE exists
		INSTANCE = new PokemonSpecies();
		INSTANCE.evolutionLines.forEach(INSTANCE::linkEvolutions);
	}

	private PokemonSpecies() {
		JsonObject all = Moves.data().getAsJsonObject("species");
		for (String key : all.keySet()) {
			JsonObject raw = like(all, all.getAsJsonObject(key), null);
			List<FormData> forms = new ArrayList<>();
			JsonObject formsJson = all.getAsJsonObject(key).getAsJsonObject("forms");
			if (formsJson != null) for (String name : formsJson.keySet()) forms.add(form(name, like(all, formsJson.getAsJsonObject(name), name), raw));
			String display = key.substring(0, 1).toUpperCase(Locale.ROOT) + key.substring(1);
			byName.put(key, new Species(display, ResourceLocation.fromNamespaceAndPath("cobblemon", key), form("Normal", raw, null), forms));
		}
	}

	private static JsonObject like(JsonObject all, JsonObject entry, String formName) {
		JsonObject out = entry.deepCopy();
		if (!entry.has("like")) return out;
		JsonObject other = all.getAsJsonObject(entry.get("like").getAsString()), otherForms = other.getAsJsonObject("forms");
		JsonObject src = formName != null && otherForms != null && otherForms.has(formName) ? otherForms.getAsJsonObject(formName) : like(all, other, null);
		for (String k : src.keySet()) if (!out.has(k) && !List.of("pre", "evo", "forms").contains(k)) out.add(k, src.get(k));
		return out;
	}

	private FormData form(String name, JsonObject j, JsonObject parent) {
		if (parent != null) for (String k : parent.keySet()) if (!j.has(k)) j.add(k, parent.get(k));
		String[] types = j.get("types").getAsString().split(","), stats = j.get("stats").getAsString().split(","), hb = j.get("hb").getAsString().split(",");
		Map<Stat, Integer> base = new LinkedHashMap<>();
		for (Stats s : Stats.values()) base.put(s, Integer.parseInt(stats[s.ordinal()]));
		Learnset learnset = new Learnset();
		if (j.has("lv")) j.getAsJsonObject("lv").entrySet().forEach(e -> learnset.getLevelUpMoves().put(Integer.parseInt(e.getKey()), moves(e.getValue().getAsString())));
		if (j.has("tm")) learnset.getTmMoves().addAll(moves(j.get("tm").getAsString()));
		FormData form = new FormData(name, j.has("aspects") ? List.of(j.get("aspects").getAsString().split(",")) : List.of(),
				new LinkedHashSet<>(j.has("labels") ? List.of(j.get("labels").getAsString().split(",")) : List.of()),
				ElementalTypes.INSTANCE.get(types[0]), types.length > 1 ? ElementalTypes.INSTANCE.get(types[1]) : null, base,
				j.has("male") ? j.get("male").getAsFloat() : 0.5f, EntityDimensions.scalable(Float.parseFloat(hb[0]), Float.parseFloat(hb[1])),
				learnset, j.has("pre") ? new PreEvolution(j.get("pre").getAsString()) : null, new PokemonBehaviour(j.has("fly")));
		if (j.has("evo")) evolutionLines.put(form, j.get("evo"));
		return form;
	}

	private static List<MoveTemplate> moves(String csv) {
		return new ArrayList<>(Arrays.stream(csv.split(",")).filter(s -> !s.isEmpty()).map(Moves::getByName).toList());
	}

	private void linkEvolutions(FormData form, JsonElement lines) {
		for (JsonElement line : lines.getAsJsonArray()) {
			String[] f = (line.getAsString() + "|").split("\\|", -1);
			String id = form.getSpecies().getResourceIdentifier().getPath() + "_" + f[0].trim().replace(' ', '_');
			PokemonProperties result = PokemonProperties.Companion.parse(f[0]);
			form.getEvolutions().add(switch (f[1]) {
				case "level" -> new LevelUpEvolution(id, result, Set.of(new LevelRequirement(Integer.parseInt(f[2]), 100)));
				case "item" -> new ItemInteractionEvolution(id, result, HeldItemRequirement.itemIs(ResourceLocation.parse(f[2])), Set.of());
				default -> new TradeEvolution(id, result, f[2].isEmpty() ? Set.of() : Set.of(new HeldItemRequirement(ResourceLocation.parse(f[2]))));
			});
		}
	}

	public Species getByName(String name) { return byName.get(name.toLowerCase(Locale.ROOT).trim().replace("cobblemon:", "")); }
	/**
	 * A namespace other than cobblemon always gives null here, unlike Cobblemon, which also keys
	 * species added under other namespaces.
	 */
	public Species getByIdentifier(ResourceLocation id) { return "cobblemon".equals(id.getNamespace()) ? byName.get(id.getPath()) : null; }
	/**
	 * Every loaded species counts as implemented here, unlike Cobblemon, which lists only species
	 * flagged as implemented.
	 */
	public List<Species> getImplemented() { return List.copyOf(byName.values()); }
	public Species random() { return getImplemented().get(ThreadLocalRandom.current().nextInt(byName.size())); }
}
