// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt (thunder, fire, 5 damage to what is near, then gone).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
	private int life = 2;
	private boolean visualOnly;
	private ServerPlayer cause;

	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

	@Override
	public void tick() {
		super.tick();
		Level level = level();
		if (life == 2 && !level.isClientSide()) {
			level.playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000f, 0.8f);
			if (!visualOnly && level.getGameRules().getBoolean(GameRules.RULE_DOFIRETICK) && level.getBlockState(blockPosition()).isAir())
				level.setBlockAndUpdate(blockPosition(), Blocks.FIRE.defaultBlockState());
		}
		// The bolt is always discarded once life drops below zero, while Minecraft's bolt may
		// relight for extra flashes and fires first.
		if (--life < 0) { discard(); return; }
		if (!visualOnly && level instanceof ServerLevel sl)
			for (Entity e : level.getEntities(this, new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 9, getZ() + 3), Entity::isAlive)) e.thunderHit(sl, this);
	}
}
