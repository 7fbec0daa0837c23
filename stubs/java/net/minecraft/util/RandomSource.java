// Stand-in for Minecraft's net.minecraft.util.RandomSource (backed by java.util.Random).
package net.minecraft.util;

import java.util.Random;

/**
 * Only these draws exist; Minecraft's RandomSource also has setSeed, fork and consumeCount.
 */
public interface RandomSource {
	static RandomSource create() { return new Impl(new Random()); }
	static RandomSource create(long seed) { return new Impl(new Random(seed)); }

	int nextInt();
	int nextInt(int bound);
	long nextLong();
	float nextFloat();
	double nextDouble();
	boolean nextBoolean();
	double nextGaussian();

	record Impl(Random random) implements RandomSource {
		public int nextInt() { return random.nextInt(); }
		public int nextInt(int bound) { return random.nextInt(bound); }
		public long nextLong() { return random.nextLong(); }
		public float nextFloat() { return random.nextFloat(); }
		public double nextDouble() { return random.nextDouble(); }
		public boolean nextBoolean() { return random.nextBoolean(); }
		public double nextGaussian() { return random.nextGaussian(); }
	}
}
