// Stand-in for Cobblemon's BattleFormat (only singles).
package com.cobblemon.mod.common.battles;

/**
 * Only singles exists in this stub, unlike Cobblemon, which also defines doubles and triples
 * formats.
 */
public class BattleFormat {
	public static final Companion Companion = new Companion();
	public static final class Companion {
		private static final BattleFormat GEN_9_SINGLES = new BattleFormat();
		private Companion() {}
		public BattleFormat getGEN_9_SINGLES() { return GEN_9_SINGLES; }
	}
}
