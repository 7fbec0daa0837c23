// Stand-in for Minecraft's net.minecraft.core.DefaultedRegistry (unknown ids answer the default entry).
package net.minecraft.core;


public interface DefaultedRegistry<T> extends Registry<T> {
}
