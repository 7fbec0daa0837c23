// Stand-in for Cobblemon's PrimaryAnimation (the one animation that overrides the pose, e.g. a move).
package com.cobblemon.mod.common.client.render.models.blockbench.animation;

public class PrimaryAnimation {
	private final ActiveAnimation animation;
	private float started = -1f;

	public PrimaryAnimation(ActiveAnimation animation) { this.animation = animation; }

	public ActiveAnimation getAnimation() { return animation; }
	public float getDuration() { return animation.getDuration(); }
	public float getStarted() { return started; }
	public void setStarted(float started) { this.started = started; }
}
