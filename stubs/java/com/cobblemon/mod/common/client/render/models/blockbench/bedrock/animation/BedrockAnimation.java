// Stand-in for Cobblemon's BedrockAnimation (a named clip: length, loop flag, effect keyframes; no bone data).
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import java.util.List;

public class BedrockAnimation {
	private final String name;
	private final boolean shouldLoop;
	private final double animationLength;
	private final List<BedrockEffectKeyframe> effects;

	public BedrockAnimation(String name, boolean shouldLoop, double animationLength, List<BedrockEffectKeyframe> effects) {
		this.name = name;
		this.shouldLoop = shouldLoop;
		this.animationLength = animationLength;
		this.effects = effects;
	}

	public String getName() { return name; }
	public boolean getShouldLoop() { return shouldLoop; }
	public double getAnimationLength() { return animationLength; }
	public List<BedrockEffectKeyframe> getEffects() { return effects; }
	@Override public String toString() { return name; }
}
