// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (value kind of a synced entity field).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
	default T copy(T value) { return value; }
}
