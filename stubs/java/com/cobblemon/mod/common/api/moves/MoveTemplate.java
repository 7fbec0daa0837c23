// Stand-in for Cobblemon's MoveTemplate (one registry entry per move, compared by identity).
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.network.chat.*;

public class MoveTemplate {
	private final String name, displayName;
	private final ElementalType elementalType;
	private final DamageCategory damageCategory;
	private final double power, accuracy;
	private final int pp;

	public MoveTemplate(String name, String displayName, ElementalType type, DamageCategory category, double power, double accuracy, int pp) {
		this.name = name; this.displayName = displayName; elementalType = type; damageCategory = category; this.power = power; this.accuracy = accuracy; this.pp = pp;
	}

	public String getName() { return name; }
	/**
	 * Gives a literal of the stored display name, where Cobblemon gives a translatable component
	 * keyed by the move's name.
	 */
	public MutableComponent getDisplayName() { return Component.literal(displayName); }
	public ElementalType getElementalType() { return elementalType; }
	public DamageCategory getDamageCategory() { return damageCategory; }
	public double getPower() { return power; }
	public int getPp() { return pp; }
	public int getMaxPp() { return pp * 8 / 5; }
	public Move create() { return new Move(this, pp, 0); }
	@Override public String toString() { return name; }
}
