// Stand-in for Minecraft's net.minecraft.world.entity.animal.Pig (minecraft:pig, the entity registry's default).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
	public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }

	public static AttributeSupplier.Builder createAttributes() { return createMobAttributes().add(Attributes.MAX_HEALTH, 10).add(Attributes.MOVEMENT_SPEED, 0.25); }
}
