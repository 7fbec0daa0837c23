// Stand-in for Minecraft's net.minecraft.util.Mth (the math helpers used).
package net.minecraft.util;

public class Mth {
	public static final float PI = (float) Math.PI, DEG_TO_RAD = PI / 180f, RAD_TO_DEG = 180f / PI;

	/**
	 * Exact Math results; the game reads sine and cosine from a lookup table, so values differ
	 * slightly.
	 */
	public static float sin(float v) { return (float) Math.sin(v); }
	public static float cos(float v) { return (float) Math.cos(v); }
	public static int floor(double v) { return (int) Math.floor(v); }
	public static int ceil(double v) { return (int) Math.ceil(v); }
	public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
	public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
	public static float lerp(float t, float a, float b) { return a + t * (b - a); }
	public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }
	public static float wrapDegrees(float v) { float f = v % 360f; if (f >= 180f) f -= 360f; if (f < -180f) f += 360f; return f; }
	public static float abs(float v) { return Math.abs(v); }
	public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
