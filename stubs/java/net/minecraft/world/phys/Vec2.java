// Stand-in for Minecraft's net.minecraft.world.phys.Vec2 (rotation pair of a command source).
package net.minecraft.world.phys;

public class Vec2 {
	public static final Vec2 ZERO = new Vec2(0, 0);
	public final float x, y;

	public Vec2(float x, float y) { this.x = x; this.y = y; }
}
