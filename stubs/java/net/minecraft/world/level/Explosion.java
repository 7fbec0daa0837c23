// Stand-in for Minecraft's net.minecraft.world.level.Explosion (the result of Level.explode: what it hit and broke).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * This stub only holds results, and Level.explode fills both lists; Minecraft's Explosion works
 * out the blocks and entities itself.
 */
public class Explosion {
	private final Entity source;
	private final Vec3 center;
	private final float radius;
	private final boolean fire;
	private final List<BlockPos> toBlow = new ArrayList<>();
	private final List<Entity> hit = new ArrayList<>();

	public Explosion(Entity source, Vec3 center, float radius, boolean fire) { this.source = source; this.center = center; this.radius = radius; this.fire = fire; }

	public Vec3 center() { return center; }
	public boolean fire() { return fire; }
	public List<BlockPos> getToBlow() { return toBlow; }
	public List<Entity> getHitEntities() { return hit; }
}
