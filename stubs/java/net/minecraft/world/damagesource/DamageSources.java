// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (factory of the common damage sources).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	public DamageSource source(net.minecraft.resources.ResourceKey<DamageType> key) { return new DamageSource(key); }
	public DamageSource source(net.minecraft.resources.ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(key, direct, causing); }
	public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
	public DamageSource lava() { return source(DamageTypes.LAVA); }
	public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
	public DamageSource drown() { return source(DamageTypes.DROWN); }
	public DamageSource starve() { return source(DamageTypes.STARVE); }
	public DamageSource fall() { return source(DamageTypes.FALL); }
	public DamageSource generic() { return source(DamageTypes.GENERIC); }
	public DamageSource magic() { return source(DamageTypes.MAGIC); }
	public DamageSource wither() { return source(DamageTypes.WITHER); }
	public DamageSource freeze() { return source(DamageTypes.FREEZE); }
	public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob); }
	public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }
	public DamageSource explosion(Entity direct, Entity causing) {
		// Player explosion only when the causer is a Player; the game picks it whenever both
		// entities are non-null.
		return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
	}
}
