// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (straight-line: feeds the move control each tick).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	protected final Mob mob;
	protected final Level level;
	private Vec3 targetPos;
	private Entity targetEntity;
	private double speed;

	public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

	/**
	 * Success is always reported here; the real method returns false when no path can be found.
	 */
	public boolean moveTo(double x, double y, double z, double speed) { targetPos = new Vec3(x, y, z); targetEntity = null; this.speed = speed; return true; }
	public void stop() { targetPos = null; targetEntity = null; }

	public void tick() {
		if (targetEntity != null && !targetEntity.isAlive()) stop();
		Vec3 t = targetEntity != null ? targetEntity.position() : targetPos;
		if (t == null) return;
		double dx = t.x - mob.getX(), dz = t.z - mob.getZ();
		if (dx * dx + dz * dz < (targetEntity != null ? 2.25 : 0.25)) { if (targetEntity == null) stop(); return; }
		mob.getMoveControl().setWantedPosition(t.x, t.y, t.z, speed);
	}
}
