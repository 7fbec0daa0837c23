// Stand-in for Cobblemon's Moves registry, read from stubs/resources/cobblemon/data.json.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.google.gson.*;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class Moves {
	public static final Moves INSTANCE = new Moves();
	private final Map<String, MoveTemplate> byName = new LinkedHashMap<>();

	/**
	 * The map is built once from the bundled file on first use and never reloads, whereas
	 * Cobblemon's move registry is filled from data packs and reloads with them.
	 */
	private Moves() {
		Map<String, DamageCategory> categories = new HashMap<>();
		JsonObject moves = data().getAsJsonObject("moves");
		for (String name : moves.keySet()) {
			String[] f = moves.get(name).getAsString().split(",");
			byName.put(name, new MoveTemplate(name, f[0], ElementalTypes.INSTANCE.get(f[1]), categories.computeIfAbsent(f[2], DamageCategory::new),
					Double.parseDouble(f[3]), Double.parseDouble(f[4]), Integer.parseInt(f[5])));
		}
	}

	public static JsonObject data() {
		try (var in = new InputStreamReader(Moves.class.getResourceAsStream("/cobblemon/data.json"), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		} catch (Exception e) { throw new IllegalStateException("Cobblemon stand-in data missing", e); }
	}

	public static MoveTemplate getByName(String name) { return INSTANCE.byName.get(name.toLowerCase(Locale.ROOT)); }
	public Collection<MoveTemplate> all() { return Collections.unmodifiableCollection(byName.values()); }
}
