// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes (1.21.1 ids, defaults and ranges).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
	/**
	 * Only a subset of the game's attributes is declared here.
	 */
	public static final Holder<Attribute> ARMOR = reg("generic.armor", 0, 0, 30), ARMOR_TOUGHNESS = reg("generic.armor_toughness", 0, 0, 20),
			ATTACK_DAMAGE = reg("generic.attack_damage", 2, 0, 2048), ATTACK_KNOCKBACK = reg("generic.attack_knockback", 0, 0, 5),
			ATTACK_SPEED = reg("generic.attack_speed", 4, 0, 1024), FLYING_SPEED = reg("generic.flying_speed", 0.4, 0, 1024),
			FOLLOW_RANGE = reg("generic.follow_range", 32, 0, 2048), GRAVITY = reg("generic.gravity", 0.08, -1, 1),
			JUMP_STRENGTH = reg("generic.jump_strength", 0.42, 0, 32), KNOCKBACK_RESISTANCE = reg("generic.knockback_resistance", 0, 0, 1),
			LUCK = reg("generic.luck", 0, -1024, 1024), MAX_HEALTH = reg("generic.max_health", 20, 1, 1024),
			MOVEMENT_SPEED = reg("generic.movement_speed", 0.7, 0, 1024), SAFE_FALL_DISTANCE = reg("generic.safe_fall_distance", 3, -1024, 1024),
			SCALE = reg("generic.scale", 1, 0.0625, 16), STEP_HEIGHT = reg("generic.step_height", 0.6, 0, 10),
			BLOCK_BREAK_SPEED = reg("player.block_break_speed", 1, 0, 1024), ENTITY_INTERACTION_RANGE = reg("player.entity_interaction_range", 3, 0, 64);

	private static Holder<Attribute> reg(String id, double def, double min, double max) {
		return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(id), new RangedAttribute("attribute.name." + id, def, min, max));
	}
}
