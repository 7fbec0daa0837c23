// Stand-in for Cobblemon's Mark (an earned mark; the worn one adds its aspects).
package com.cobblemon.mod.common.api.mark;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class Mark {
	private final ResourceLocation identifier;
	private final List<String> aspects;
	public Mark(ResourceLocation identifier, List<String> aspects) { this.identifier = identifier; this.aspects = aspects; }
	public ResourceLocation getIdentifier() { return identifier; }
	public Collection<String> getAspects() { return aspects; }
	@Override public String toString() { return identifier.toString(); }
}
