// Stand-in for Cobblemon's CobblemonEvents (the battle events the stand-in posts).
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.*;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
	public static final EventObservable<BattleStartedPostEvent> BATTLE_STARTED_POST = new EventObservable<>();
	public static final EventObservable<BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();
	public static final EventObservable<BattleFledEvent> BATTLE_FLED = new EventObservable<>();
	private CobblemonEvents() {}
}
