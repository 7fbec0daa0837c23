// Stand-in for Cobblemon's Move (a known move with its current PP).
package com.cobblemon.mod.common.api.moves;

public class Move {
	private final MoveTemplate template;
	private final int raisedPpStages;
	private int currentPp;

	public Move(MoveTemplate template, int currentPp, int raisedPpStages) {
		this.template = template; this.raisedPpStages = raisedPpStages; setCurrentPp(currentPp);
	}

	public MoveTemplate getTemplate() { return template; }
	public String getName() { return template.getName(); }
	public int getCurrentPp() { return currentPp; }
	public void setCurrentPp(int value) { currentPp = Math.max(0, Math.min(value, getMaxPp())); }
	public int getRaisedPpStages() { return raisedPpStages; }
	public int getMaxPp() { return template.getPp() + raisedPpStages * template.getPp() / 5; }
	@Override public String toString() { return getName() + " " + currentPp + "/" + getMaxPp(); }
}
