// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance (what a played sound reports).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
	ResourceLocation getLocation();
}
