// Stand-in for Cobblemon's ElementalTypes object (the 18 types by name).
package com.cobblemon.mod.common.api.types;

import java.util.*;

public final class ElementalTypes {
	public static final ElementalTypes INSTANCE = new ElementalTypes();
	private final Map<String, ElementalType> types = new LinkedHashMap<>();

	private ElementalTypes() {
		for (String n : "normal,fire,water,grass,electric,ice,fighting,poison,ground,flying,psychic,bug,rock,ghost,dragon,dark,steel,fairy".split(","))
			types.put(n, new ElementalType(n, types.size()));
	}

	public ElementalType get(String name) { return types.get(name.toLowerCase(Locale.ROOT)); }
	public Collection<ElementalType> all() { return types.values(); }
}
