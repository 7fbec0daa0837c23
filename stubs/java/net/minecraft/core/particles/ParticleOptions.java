// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (what a particle spawn names).
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> getType();
}
