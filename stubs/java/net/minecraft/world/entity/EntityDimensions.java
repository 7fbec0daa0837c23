// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions (width, height, eye height).
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the vanilla record, this one has no attachments component.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
	public static EntityDimensions scalable(float w, float h) { return new EntityDimensions(w, h, h * 0.85f, false); }
	public static EntityDimensions fixed(float w, float h) { return new EntityDimensions(w, h, h * 0.85f, true); }

	public EntityDimensions withEyeHeight(float eye) { return new EntityDimensions(width, height, eye, fixed); }
	public EntityDimensions scale(float f) { return fixed || f == 1f ? this : new EntityDimensions(width * f, height * f, eyeHeight * f, false); }
	public AABB makeBoundingBox(Vec3 p) { return makeBoundingBox(p.x, p.y, p.z); }
	public AABB makeBoundingBox(double x, double y, double z) { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
}
