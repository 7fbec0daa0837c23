// Stand-in for Cobblemon's BedrockAnimationGroup (the clips of one animation file).
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import java.util.Map;

public class BedrockAnimationGroup {
	private final Map<String, BedrockAnimation> animations;

	public BedrockAnimationGroup(Map<String, BedrockAnimation> animations) { this.animations = animations; }

	public Map<String, BedrockAnimation> getAnimations() { return animations; }
}
