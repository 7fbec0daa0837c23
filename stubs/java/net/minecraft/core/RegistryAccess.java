// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (answers from the built-in registries).
package net.minecraft.core;


public interface RegistryAccess extends HolderLookup.Provider {
	Frozen EMPTY = new Frozen() {};

	@SuppressWarnings("unchecked")

	interface Frozen extends RegistryAccess {}
}
