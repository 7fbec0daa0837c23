// Stand-in for Cobblemon's ElementalType (a type: name and icon index).
package com.cobblemon.mod.common.api.types;

public class ElementalType {
	private final String name;
	private final int textureXMultiplier;
	public ElementalType(String name, int textureXMultiplier) { this.name = name; this.textureXMultiplier = textureXMultiplier; }
	public String getName() { return name; }
	@Override public String toString() { return name; }
}
