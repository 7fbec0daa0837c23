// Stand-in for Architectury's dev.architectury.registry.level.entity.EntityAttributeRegistry (default attributes of a mod entity type).
package dev.architectury.registry.level.entity;

import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public final class EntityAttributeRegistry {
	private EntityAttributeRegistry() {}

	public static void register(Supplier<? extends EntityType<? extends LivingEntity>> type, Supplier<AttributeSupplier.Builder> attributes) {
		DefaultAttributes.put(type.get(), attributes.get().build());
	}
}
