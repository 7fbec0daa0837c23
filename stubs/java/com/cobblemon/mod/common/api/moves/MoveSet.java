// Stand-in for Cobblemon's MoveSet (four move slots).
package com.cobblemon.mod.common.api.moves;

import java.util.*;

public class MoveSet implements Iterable<Move> {
	private final Move[] moves = new Move[4];

	public List<Move> getMoves() { return Arrays.stream(moves).filter(Objects::nonNull).toList(); }
	public List<Move> getMovesWithNulls() { return Arrays.asList(moves.clone()); }
	public Move get(int pos) { return pos >= 0 && pos < 4 ? moves[pos] : null; }
	public void setMove(int pos, Move move) { moves[pos] = move; }
	public boolean hasSpace() { return getMoves().size() < 4; }
	public void clear() { Arrays.fill(moves, null); }
	public void add(Move move) { int i = Arrays.asList(moves).indexOf(null); if (i >= 0) moves[i] = move; }
	public void copyFrom(MoveSet other) {
		for (int i = 0; i < 4; i++) { Move m = other.moves[i]; moves[i] = m == null ? null : new Move(m.getTemplate(), m.getCurrentPp(), m.getRaisedPpStages()); }
	}
	public void heal() { getMoves().forEach(m -> m.setCurrentPp(m.getMaxPp())); }
	@Override public Iterator<Move> iterator() { return getMoves().iterator(); }
	@Override public String toString() { return getMoves().toString(); }
}
