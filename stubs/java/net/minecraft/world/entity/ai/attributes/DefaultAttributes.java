// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes (attribute suppliers by entity type).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	static {
		put(EntityType.PLAYER, Player.createAttributes().build());
		put(EntityType.ZOMBIE, Zombie.createAttributes().build());
		put(EntityType.COW, Cow.createAttributes().build());
		put(EntityType.PIG, Pig.createAttributes().build());
	}

	public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
		AttributeSupplier s = SUPPLIERS.get(type);
		// An unregistered type falls back to plain living-entity attributes here; the real lookup
		// returns null.
		return s != null ? s : LivingEntity.createLivingAttributes().build();
	}

	public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
