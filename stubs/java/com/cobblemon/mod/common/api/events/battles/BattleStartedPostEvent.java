// Stand-in for Cobblemon's BattleStartedPostEvent.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public class BattleStartedPostEvent {
	private final PokemonBattle battle;
	public BattleStartedPostEvent(PokemonBattle battle) { this.battle = battle; }
	public PokemonBattle getBattle() { return battle; }
}
