// Stand-in for Cobblemon's CobblemonGameRules (only shinyStarters).
package com.cobblemon.mod.common.world.gamerules;

import net.minecraft.world.level.GameRules;

public final class CobblemonGameRules {
	public static final GameRules.Key<GameRules.BooleanValue> SHINY_STARTERS = GameRules.register("shinyStarters", GameRules.Category.SPAWNING, GameRules.BooleanValue.create(false));

	private CobblemonGameRules() {}
}
