// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (vanilla effects, their ids, modifiers and periodic actions).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import static net.minecraft.world.effect.MobEffectCategory.*;

public class MobEffects {
	public static final Holder<MobEffect> MOVEMENT_SPEED = reg("speed", attr(BENEFICIAL, 3402751, "speed", 0.2, 0));
	public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = reg("slowness", attr(HARMFUL, 9154528, "slowness", -0.15, 0));
	public static final Holder<MobEffect> DIG_SPEED = reg("haste", attr(BENEFICIAL, 14270531, "haste", 0.1, 1));
	public static final Holder<MobEffect> DIG_SLOWDOWN = reg("mining_fatigue", attr(HARMFUL, 4866583, "mining_fatigue", -0.1, 1));
	public static final Holder<MobEffect> DAMAGE_BOOST = reg("strength", attr(BENEFICIAL, 16762624, "strength", 3.0, 2));
	/**
	 * Instant health always heals and instant damage always hurts with plain magic here; the game
	 * swaps them for undead targets and uses indirect magic damage when the effect has a source.
	 */
	public static final Holder<MobEffect> HEAL = reg("instant_health", new MobEffect(BENEFICIAL, 16262179).instant((e, a) -> e.heal(4 << a)));
	public static final Holder<MobEffect> HARM = reg("instant_damage", new MobEffect(HARMFUL, 11101546).instant((e, a) -> e.hurt(e.damageSources().magic(), 6 << a)));
	public static final Holder<MobEffect> JUMP = reg("jump_boost", attr(BENEFICIAL, 16646020, "jump_boost", 1.0, 3));
	public static final Holder<MobEffect> CONFUSION = reg("nausea", new MobEffect(HARMFUL, 5578058));
	public static final Holder<MobEffect> REGENERATION = reg("regeneration", new MobEffect(BENEFICIAL, 13458603).ticking(50, (e, a) -> {
		if (e.getHealth() < e.getMaxHealth()) e.heal(1f);
	}));
	public static final Holder<MobEffect> DAMAGE_RESISTANCE = reg("resistance", new MobEffect(BENEFICIAL, 9520880));
	public static final Holder<MobEffect> FIRE_RESISTANCE = reg("fire_resistance", new MobEffect(BENEFICIAL, 16750848));
	public static final Holder<MobEffect> WATER_BREATHING = reg("water_breathing", new MobEffect(BENEFICIAL, 10017472));
	public static final Holder<MobEffect> INVISIBILITY = reg("invisibility", new MobEffect(BENEFICIAL, 16185078));
	public static final Holder<MobEffect> BLINDNESS = reg("blindness", new MobEffect(HARMFUL, 2039587));
	public static final Holder<MobEffect> NIGHT_VISION = reg("night_vision", new MobEffect(BENEFICIAL, 12779366));
	public static final Holder<MobEffect> HUNGER = reg("hunger", new MobEffect(HARMFUL, 5797459).ticking(1, (e, a) -> {
		if (e instanceof Player p) p.causeFoodExhaustion(0.005f * (a + 1));
	}));
	public static final Holder<MobEffect> WEAKNESS = reg("weakness", attr(HARMFUL, 4738376, "weakness", -4.0, 2));
	public static final Holder<MobEffect> POISON = reg("poison", new MobEffect(HARMFUL, 8889187).ticking(25, (e, a) -> {
		if (e.getHealth() > 1f) e.hurt(e.damageSources().magic(), 1f);
	}));
	public static final Holder<MobEffect> WITHER = reg("wither", new MobEffect(HARMFUL, 7561558).ticking(40, (e, a) -> e.hurt(e.damageSources().wither(), 1f)));
	public static final Holder<MobEffect> HEALTH_BOOST = reg("health_boost", attr(BENEFICIAL, 16284963, "health_boost", 4.0, 4));
	/**
	 * No modifier here; the game's absorption raises the max-absorption attribute and grants the
	 * absorption points when the effect starts.
	 */
	public static final Holder<MobEffect> ABSORPTION = reg("absorption", new MobEffect(BENEFICIAL, 2445989));
	public static final Holder<MobEffect> SATURATION = reg("saturation", new MobEffect(BENEFICIAL, 16262179).ticking(1, (e, a) -> {
		if (e instanceof Player p) p.getFoodData().eat(a + 1, 1f);
	}));
	public static final Holder<MobEffect> GLOWING = reg("glowing", new MobEffect(NEUTRAL, 9740385));
	public static final Holder<MobEffect> LEVITATION = reg("levitation", new MobEffect(HARMFUL, 13565951));
	public static final Holder<MobEffect> LUCK = reg("luck", attr(BENEFICIAL, 5882118, "luck", 1.0, 5));
	public static final Holder<MobEffect> UNLUCK = reg("unluck", attr(HARMFUL, 12624973, "unluck", -1.0, 5));
	public static final Holder<MobEffect> SLOW_FALLING = reg("slow_falling", new MobEffect(BENEFICIAL, 15978425));
	public static final Holder<MobEffect> CONDUIT_POWER = reg("conduit_power", new MobEffect(BENEFICIAL, 1950417));
	public static final Holder<MobEffect> DOLPHINS_GRACE = reg("dolphins_grace", new MobEffect(BENEFICIAL, 8954814));
	public static final Holder<MobEffect> DARKNESS = reg("darkness", new MobEffect(HARMFUL, 2696993));

	private static MobEffect attr(MobEffectCategory cat, int color, String id, double amount, int which) {
		var attribute = switch (which) {
			case 0 -> Attributes.MOVEMENT_SPEED;
			case 1 -> Attributes.ATTACK_SPEED;
			case 2 -> Attributes.ATTACK_DAMAGE;
			case 3 -> Attributes.SAFE_FALL_DISTANCE;
			case 4 -> Attributes.MAX_HEALTH;
			default -> Attributes.LUCK;
		};
		return new MobEffect(cat, color).addAttributeModifier(attribute, ResourceLocation.withDefaultNamespace("effect." + id), amount,
				which == 0 || which == 1 ? Operation.ADD_MULTIPLIED_TOTAL : Operation.ADD_VALUE);
	}

	private static Holder<MobEffect> reg(String id, MobEffect effect) { return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(id), effect); }
}
