// Stand-in for Cobblemon's BedrockEffectKeyframe (an effect at a time in a clip).
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

public abstract class BedrockEffectKeyframe {
	private final float seconds;

	protected BedrockEffectKeyframe(float seconds) { this.seconds = seconds; }

	public float getSeconds() { return seconds; }
}
