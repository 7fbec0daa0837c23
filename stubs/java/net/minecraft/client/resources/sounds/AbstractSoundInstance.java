// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance (sound id, source, volume, pitch, position).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
	protected final SoundSource source;
	protected final ResourceLocation location;
	protected float volume = 1.0F;
	protected float pitch = 1.0F;
	protected double x, y, z;
	protected RandomSource random;

	protected AbstractSoundInstance(SoundEvent soundEvent, SoundSource source, RandomSource random) {
		this(soundEvent.getLocation(), source, random);
	}

	protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
		this.location = location;
		this.source = source;
		this.random = random;
	}

	@Override public ResourceLocation getLocation() { return location; }

	/**
	 * Minecraft's toString gives only the sound location; this one also adds the source, volume
	 * and pitch to the recorded line.
	 */
	@Override
	public String toString() { return location + " (" + source + ") volume " + volume + " pitch " + pitch; }
}
