// Stand-in for Cobblemon's ModelQuirk (an occasional extra animation of a pose).
package com.cobblemon.mod.common.client.render.models.blockbench.quirk;

public abstract class ModelQuirk<T> {
	private final String name;

	protected ModelQuirk(String name) { this.name = name; }

	public String getName() { return name; }
	@Override public String toString() { return name; }
}
