// Stand-in for Cobblemon's BedrockActiveAnimation (plays a clip: runs until its length unless it loops).
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.*;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

public class BedrockActiveAnimation implements ActiveAnimation {
	private final BedrockAnimation animation;
	private boolean enduresPrimaryAnimations;
	private float startedSeconds = -1f;

	public BedrockActiveAnimation(BedrockAnimation animation) { this.animation = animation; }

	public BedrockAnimation getAnimation() { return animation; }
	@Override public boolean isTransition() { return false; }
	@Override public float getDuration() { return (float) animation.getAnimationLength(); }
	@Override public boolean getEnduresPrimaryAnimations() { return enduresPrimaryAnimations; }
	public void setEnduresPrimaryAnimations(boolean value) { enduresPrimaryAnimations = value; }
	@Override public void start(PosableState state) { startedSeconds = state.getAnimationSeconds(); }

	@Override
	public boolean run(RenderContext context, PosableModel model, PosableState state, float intensity, float primarySwing,
					   float primaryBob, float ageInTicks, float limbSwing, float limbSwingAmount) {
		if (startedSeconds < 0) startedSeconds = state.getAnimationSeconds();
		// Only elapsed time is checked and no bone is moved, unlike Cobblemon, where running a
		// clip poses the model's parts.
		return animation.getShouldLoop() || state.getAnimationSeconds() - startedSeconds < animation.getAnimationLength();
	}

	@Override public String toString() { return animation.getName(); }
}
