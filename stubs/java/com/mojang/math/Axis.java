// Stand-in for Minecraft's com.mojang.math.Axis (rotations about the unit axes as joml quaternions).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
	Axis XN = f -> new Quaternionf().rotationX(-f);
	Axis XP = f -> new Quaternionf().rotationX(f);
	Axis YN = f -> new Quaternionf().rotationY(-f);
	Axis YP = f -> new Quaternionf().rotationY(f);
	Axis ZN = f -> new Quaternionf().rotationZ(-f);
	Axis ZP = f -> new Quaternionf().rotationZ(f);

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) { return rotation(degrees * ((float) Math.PI / 180F)); }
}
