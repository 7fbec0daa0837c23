// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes (keys of the vanilla damage types used).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
	ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("damage_type"));
	/**
	 * Holds only some of the vanilla damage type keys; the real interface defines many more.
	 */
	ResourceKey<DamageType> IN_FIRE = key("in_fire"), ON_FIRE = key("on_fire"), LAVA = key("lava"), LIGHTNING_BOLT = key("lightning_bolt"),
			DROWN = key("drown"), STARVE = key("starve"), FALL = key("fall"), GENERIC = key("generic"), GENERIC_KILL = key("generic_kill"),
			MAGIC = key("magic"), INDIRECT_MAGIC = key("indirect_magic"), WITHER = key("wither"), FREEZE = key("freeze"),
			MOB_ATTACK = key("mob_attack"), PLAYER_ATTACK = key("player_attack"), EXPLOSION = key("explosion"),
			PLAYER_EXPLOSION = key("player_explosion"), THORNS = key("thorns"), MOB_PROJECTILE = key("mob_projectile"), SONIC_BOOM = key("sonic_boom");

	private static ResourceKey<DamageType> key(String id) { return ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(id)); }
}
