// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes (registered vanilla particle ids).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
	public static final SimpleParticleType ANGRY_VILLAGER = reg("angry_villager"), BUBBLE = reg("bubble"), CLOUD = reg("cloud"),
			CRIT = reg("crit"), DRAGON_BREATH = reg("dragon_breath"), DRIPPING_WATER = reg("dripping_water"), ENCHANT = reg("enchant"),
			ENCHANTED_HIT = reg("enchanted_hit"), END_ROD = reg("end_rod"), EXPLOSION = reg("explosion"), EXPLOSION_EMITTER = reg("explosion_emitter"),
			ELECTRIC_SPARK = reg("electric_spark"), FIREWORK = reg("firework"), FLAME = reg("flame"), GLOW = reg("glow"),
			HAPPY_VILLAGER = reg("happy_villager"), HEART = reg("heart"), LARGE_SMOKE = reg("large_smoke"), LAVA = reg("lava"),
			NOTE = reg("note"), POOF = reg("poof"), PORTAL = reg("portal"), SCULK_SOUL = reg("sculk_soul"), SMOKE = reg("smoke"),
			SNOWFLAKE = reg("snowflake"), SONIC_BOOM = reg("sonic_boom"), SOUL = reg("soul"), SOUL_FIRE_FLAME = reg("soul_fire_flame"),
			SPLASH = reg("splash"), SWEEP_ATTACK = reg("sweep_attack"), TOTEM_OF_UNDYING = reg("totem_of_undying"), WAX_OFF = reg("wax_off"),
			WAX_ON = reg("wax_on"), WHITE_ASH = reg("white_ash"), WITCH = reg("witch"), ITEM_SLIME = reg("item_slime"),
			ITEM_SNOWBALL = reg("item_snowball"), CHERRY_LEAVES = reg("cherry_leaves"), SPORE_BLOSSOM_AIR = reg("spore_blossom_air"),
			FALLING_WATER = reg("falling_water"), DAMAGE_INDICATOR = reg("damage_indicator"), INSTANT_EFFECT = reg("instant_effect");

	/**
	 * Every type is made with overrideLimiter false here, while Minecraft sets it true for some,
	 * such as explosion_emitter.
	 */
	private static SimpleParticleType reg(String id) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType(false)); }
}
