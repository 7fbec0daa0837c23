// Stand-in for Cobblemon's Marks registry (ids cobblemon:<key> from data.json "marks", value = aspects).
package com.cobblemon.mod.common.api.mark;

import com.cobblemon.mod.common.api.moves.Moves;
import com.google.gson.JsonObject;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public final class Marks {
	public static final Marks INSTANCE = new Marks();
	private final Map<ResourceLocation, Mark> marks = new LinkedHashMap<>();

	/**
	 * The map is filled once from the bundled file when the class loads and never reloads, unlike
	 * Cobblemon's registry, which reloads with data packs.
	 */
	private Marks() {
		JsonObject json = Moves.data().getAsJsonObject("marks");
		for (String key : json.keySet()) {
			ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cobblemon", key);
			marks.put(id, new Mark(id, Arrays.stream(json.get(key).getAsString().split(",")).filter(s -> !s.isEmpty()).toList()));
		}
	}

	public Mark getByIdentifier(ResourceLocation id) { return marks.get(id); }
	public Collection<Mark> all() { return marks.values(); }
}
