// Stand-in for Minecraft's net.minecraft.core.Registry (id <-> value lookups).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();
	T get(ResourceLocation id);
	ResourceLocation getKey(T value);
	Set<ResourceLocation> keySet();
	Optional<Holder.Reference<T>> getHolder(ResourceLocation id);
	Holder<T> wrapAsHolder(T value);
	/**
	 * Registering is a method of this interface here; in Minecraft it belongs to WritableRegistry.
	 */
	Holder.Reference<T> registerInternal(ResourceLocation id, T value);
	default Stream<T> stream() { return keySet().stream().map(this::get); }

	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { registry.registerInternal(id, value); return value; }
	static <V, T extends V> T register(Registry<V> registry, String id, T value) { return register(registry, ResourceLocation.parse(id), value); }
	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) { return registry.registerInternal(id, value); }
}
