// Stand-in for Minecraft's net.minecraft.world.entity.monster.Zombie (minecraft:zombie).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
	public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

	/** As a zombie's target goal: the nearest player within follow range who is not in creative or spectator mode. */
	@Override
	protected void serverAiStep() {
		Player nearest = null;
		for (Player p : level().players())
			if (p.isAlive() && !p.isCreative() && !p.isSpectator() && distanceTo(p) <= getAttributeValue(Attributes.FOLLOW_RANGE)
					&& (nearest == null || distanceTo(p) < distanceTo(nearest))) nearest = p;
		setTarget(nearest);
		super.serverAiStep();
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3).add(Attributes.ARMOR, 2);
	}
}
