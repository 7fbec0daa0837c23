// Stand-in for Minecraft's net.minecraft.core.MappedRegistry (insertion-ordered registry; optional default entry).
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements DefaultedRegistry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final ResourceLocation defaultKey;
	private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) { this.key = key; this.defaultKey = defaultKey; }

	@Override public ResourceKey<? extends Registry<T>> key() { return key; }

	@Override public T get(ResourceLocation id) {
		Holder.Reference<T> h = id == null ? null : byId.get(id);
		if (h == null && defaultKey != null) h = byId.get(defaultKey);
		return h == null ? null : h.value();
	}

	@Override public ResourceLocation getKey(T value) {
		Holder.Reference<T> h = byValue.get(value);
		return h != null ? h.key().location() : defaultKey;
	}

	@Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
	@Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
	@Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h : Holder.direct(value); }
	@Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }

	/**
	 * Only duplicate ids are rejected; Minecraft also throws on a value registered twice and on a
	 * frozen registry, while here a repeated value just points to its newest id.
	 */
	@Override public Holder.Reference<T> registerInternal(ResourceLocation id, T value) {
		if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.location());
		Holder.Reference<T> h = new Holder.Reference<>(ResourceKey.create(key, id), value);
		byId.put(id, h);
		byValue.put(value, h);
		return h;
	}
}
