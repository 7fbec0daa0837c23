// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (type plus direct and causing entity).
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
	/**
	 * Fire here is just these three keys; the game checks the is_fire damage-type tag, which lists
	 * more types.
	 */
	private static final Set<ResourceKey<DamageType>> FIRE = Set.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA);
	private final ResourceKey<DamageType> key;
	private final Entity directEntity, causingEntity;

	public DamageSource(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) { this.key = key; this.directEntity = directEntity; this.causingEntity = causingEntity; }
	public DamageSource(ResourceKey<DamageType> key, Entity entity) { this(key, entity, entity); }
	public DamageSource(ResourceKey<DamageType> key) { this(key, null, null); }

	public DamageType type() { return new DamageType(getMsgId(), 0.1f); }
	public String getMsgId() { return key.location().getPath(); }
	public boolean is(ResourceKey<DamageType> k) { return key.equals(k); }
	public boolean isFire() { return FIRE.contains(key); }
	public Entity getEntity() { return causingEntity; }
	@Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
