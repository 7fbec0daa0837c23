// Stand-in for Cobblemon's BattleStartResult (success or errors).
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BattleStartResult {

}
