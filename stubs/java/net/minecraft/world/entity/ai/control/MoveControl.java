// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl (turns the mob and accelerates it toward a wanted position).
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
	protected final Mob mob;
	protected double wantedX, wantedY, wantedZ, speedModifier;
	protected Operation operation = Operation.WAIT;

	public MoveControl(Mob mob) { this.mob = mob; }

	public void setWantedPosition(double x, double y, double z, double speed) {
		wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
		operation = Operation.MOVE_TO;
	}

	public void tick() {
		if (operation != Operation.MOVE_TO) return;
		operation = Operation.WAIT;
		double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), h = Math.sqrt(dx * dx + dz * dz);
		if (h < 1.0E-3) return;
		// The mob turns fully in one tick and its velocity is pushed directly, ignoring wantedY;
		// the real control caps turning at 90 degrees a tick and sets forward speed instead.
		mob.setYRot(Mth.rotLerp(1f, mob.getYRot(), (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f));
		double accel = Math.min(speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * 0.454, h);
		mob.setDeltaMovement(mob.getDeltaMovement().add(new Vec3(dx / h * accel, 0, dz / h * accel)));
	}

	public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
