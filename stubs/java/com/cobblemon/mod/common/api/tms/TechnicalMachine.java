// Stand-in for Cobblemon's TechnicalMachine (the TM teaching one move).
package com.cobblemon.mod.common.api.tms;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import net.minecraft.resources.ResourceLocation;

public class TechnicalMachine {
	private final ResourceLocation id;
	private final MoveTemplate move;
	public TechnicalMachine(ResourceLocation id, MoveTemplate move) { this.id = id; this.move = move; }
	public ResourceLocation getId() { return id; }
	@Override public String toString() { return id.toString(); }
}
