// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState (limb swing; fields private, no setters: the mod's accessor mixin adds them).
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

public class WalkAnimationState {
	private float speedOld, speed, position;

	public void update(float movementSpeed, float factor) {
		speedOld = speed;
		speed += (movementSpeed - speed) * factor;
		position += speed;
	}

	public float speed() { return speed; }
	public float speed(float partial) { return Math.min(Mth.lerp(partial, speedOld, speed), 1f); }
	public float position() { return position; }
	public float position(float partial) { return position - speed * (1f - partial); }
}
