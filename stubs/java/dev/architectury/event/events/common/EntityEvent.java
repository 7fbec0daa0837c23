// Stand-in for Architectury's dev.architectury.event.events.common.EntityEvent (hurt, death, add; a false result cancels).
package dev.architectury.event.events.common;

import dev.architectury.event.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Declares only three of the events in Architectury's EntityEvent.
 */
public interface EntityEvent {
	Event<LivingDeath> LIVING_DEATH = EventFactory.createEventResult();
	Event<LivingHurt> LIVING_HURT = EventFactory.createEventResult();
	Event<Add> ADD = EventFactory.createEventResult();

	interface LivingDeath { EventResult die(LivingEntity entity, DamageSource source); }
	interface LivingHurt { EventResult hurt(LivingEntity entity, DamageSource source, float amount); }
	interface Add { EventResult add(Entity entity, Level world); }
}
