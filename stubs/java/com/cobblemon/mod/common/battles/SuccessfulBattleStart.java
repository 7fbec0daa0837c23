// Stand-in for Cobblemon's SuccessfulBattleStart.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

/**
 * Cobblemon exposes the battle through a getter; this stub has none.
 */
public class SuccessfulBattleStart extends BattleStartResult {
	private final PokemonBattle battle;

	public SuccessfulBattleStart(PokemonBattle battle) { this.battle = battle; }

}
