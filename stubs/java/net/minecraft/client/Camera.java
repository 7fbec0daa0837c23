// Stand-in for Minecraft's net.minecraft.client.Camera (follows an entity; eye height eases toward the entity's each tick like vanilla).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Entity entity;
	private Vec3 position = Vec3.ZERO;
	private boolean detached;
	private float eyeHeight;
	private float eyeHeightOld;

	/**
	 * Unlike Minecraft, this sets no rotation and never moves the camera back for detached views;
	 * thirdPersonReverse is ignored.
	 */
	public void setup(Level level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
		if (entity != this.entity) eyeHeight = eyeHeightOld = entity.getEyeHeight();
		this.entity = entity;
		this.detached = detached;
		position = new Vec3(entity.xo + (entity.getX() - entity.xo) * partialTick,
				entity.yo + (entity.getY() - entity.yo) * partialTick + (eyeHeightOld + (eyeHeight - eyeHeightOld) * partialTick),
				entity.zo + (entity.getZ() - entity.zo) * partialTick);
	}

	public void tick() {
		if (entity != null) {
			eyeHeightOld = eyeHeight;
			eyeHeight += (entity.getEyeHeight() - eyeHeight) * 0.5F;
		}
	}

	public Vec3 getPosition() { return position; }
	public Entity getEntity() { return entity; }
	public boolean isDetached() { return detached; }

	public float frameEyeHeight(float partialTick) { return eyeHeightOld + (eyeHeight - eyeHeightOld) * partialTick; }
}
