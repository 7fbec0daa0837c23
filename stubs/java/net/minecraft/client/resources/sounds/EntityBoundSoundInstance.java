// Stand-in for Minecraft's net.minecraft.client.resources.sounds.EntityBoundSoundInstance (a sound that follows an entity).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class EntityBoundSoundInstance extends AbstractSoundInstance {
	private final Entity entity;

	public EntityBoundSoundInstance(SoundEvent soundEvent, SoundSource source, float volume, float pitch, Entity entity, long seed) {
		super(soundEvent, source, RandomSource.create(seed));
		this.volume = volume;
		this.pitch = pitch;
		this.entity = entity;
		// The position is fixed here, whereas Minecraft's updates it from the entity each tick.
		this.x = entity.getX();
		this.y = entity.getY();
		this.z = entity.getZ();
	}

	@Override
	public String toString() { return super.toString() + " on " + entity.getName().getString(); }
}
