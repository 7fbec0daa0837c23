// Stand-in for Minecraft's net.minecraft.resources.ResourceKey (registry name + element id).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
	private final ResourceLocation registryName, location;

	/**
	 * Each call makes a new key compared by fields; Minecraft interns keys so equal keys are one
	 * object.
	 */
	private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new ResourceKey<>(registry.location, location); }
	public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) { return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), location); }

	public ResourceLocation location() { return location; }
	@Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
	@Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location); }
	@Override public int hashCode() { return registryName.hashCode() * 31 + location.hashCode(); }
}
