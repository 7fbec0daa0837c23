// Stand-in for Cobblemon's ErroredBattleStart (the errors are plain texts here).
package com.cobblemon.mod.common.battles;

import java.util.List;

public class ErroredBattleStart extends BattleStartResult {
	private final List<String> errors;

	public ErroredBattleStart(List<String> errors) { this.errors = errors; }

}
