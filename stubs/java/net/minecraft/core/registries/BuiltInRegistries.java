// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries (the in-memory registries, filled at class init).
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Unlike Minecraft, these registries are never frozen, and they fill as the content classes load
 * rather than through a bootstrap call.
 */
public final class BuiltInRegistries {
	public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")), null);
	public static final DefaultedRegistry<Item> ITEM = reg(Registries.ITEM, "air");
	public static final DefaultedRegistry<Block> BLOCK = reg(Registries.BLOCK, "air");
	public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = reg(Registries.ENTITY_TYPE, "pig");
	public static final Registry<MobEffect> MOB_EFFECT = reg(Registries.MOB_EFFECT, null);
	public static final Registry<Attribute> ATTRIBUTE = reg(Registries.ATTRIBUTE, null);
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = reg(Registries.PARTICLE_TYPE, null);
	public static final Registry<SoundEvent> SOUND_EVENT = reg(Registries.SOUND_EVENT, null);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = reg(Registries.CREATIVE_MODE_TAB, null);

	static { // vanilla content registers itself when these classes load; load them now, like the game's bootstrap
		for (Object o : new Object[]{Blocks.AIR, Items.AIR, EntityType.PIG, MobEffects.REGENERATION, Attributes.MAX_HEALTH, ParticleTypes.FLAME, SoundEvents.GENERIC_EAT}) if (o == null) break;
	}

	private static <T> MappedRegistry<T> reg(ResourceKey<? extends Registry<T>> key, String defaultId) {
		MappedRegistry<T> r = new MappedRegistry<>(key, defaultId == null ? null : ResourceLocation.withDefaultNamespace(defaultId));
		if (REGISTRY != null) REGISTRY.registerInternal(key.location(), (Registry) r);
		return r;
	}

	@SuppressWarnings("unchecked")
	public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) { return (Registry<T>) REGISTRY.get(key.location()); }
}
