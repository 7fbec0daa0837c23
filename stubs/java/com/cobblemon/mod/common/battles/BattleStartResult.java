// Stand-in for Cobblemon's BattleStartResult (success or errors).
package com.cobblemon.mod.common.battles;


public abstract class BattleStartResult {

}
