// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (answers from the built-in registries).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	Frozen EMPTY = new Frozen() {};

	@SuppressWarnings("unchecked")
	default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
		Registry<E> r = (Registry<E>) BuiltInRegistries.REGISTRY.get(key.location());
		if (r == null) throw new IllegalStateException("Missing registry: " + key);
		return r;
	}

	interface Frozen extends RegistryAccess {}
}
