// Stand-in for Cobblemon's BedrockSoundKeyframe (a sound played at a time in a clip).
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import net.minecraft.resources.ResourceLocation;

public class BedrockSoundKeyframe extends BedrockEffectKeyframe {
	private final ResourceLocation sound;

	public BedrockSoundKeyframe(float seconds, ResourceLocation sound) {
		super(seconds);
		this.sound = sound;
	}

	public ResourceLocation getSound() { return sound; }
}
