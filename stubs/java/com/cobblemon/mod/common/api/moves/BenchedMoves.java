// Stand-in for Cobblemon's BenchedMoves (an ordered list in the private field "list").
package com.cobblemon.mod.common.api.moves;

import java.util.*;

public class BenchedMoves implements Iterable<BenchedMove> {
	private final List<BenchedMove> list = new ArrayList<>();

	public void add(BenchedMove move) { if (!doesBenchedMoveExist(move.getMoveTemplate())) list.add(move); }
	public void remove(MoveTemplate template) { list.removeIf(b -> b.getMoveTemplate() == template); }
	public boolean doesBenchedMoveExist(MoveTemplate template) { return list.stream().anyMatch(b -> b.getMoveTemplate() == template); }
	public void clear() { list.clear(); }
	@Override public Iterator<BenchedMove> iterator() { return List.copyOf(list).iterator(); }
	@Override public String toString() { return list.toString(); }
}
