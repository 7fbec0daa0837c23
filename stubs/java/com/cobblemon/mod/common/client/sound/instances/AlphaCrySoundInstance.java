// Stand-in for Cobblemon's AlphaCrySoundInstance (an alpha's cry, bound to an entity).
package com.cobblemon.mod.common.client.sound.instances;

import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;

public class AlphaCrySoundInstance extends EntityBoundSoundInstance {
	public AlphaCrySoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, Entity entity, long seed) {
		super(sound, source, volume, pitch, entity, seed);
	}

	@Override public String toString() { return "alpha cry " + super.toString(); }
}
