// Stand-in for Minecraft's net.minecraft.core.Holder (a registry entry: value plus its key).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T value();
	Optional<ResourceKey<T>> unwrapKey();
	default boolean is(ResourceKey<T> key) { return unwrapKey().map(key::equals).orElse(false); }
	default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }

	/**
	 * Minecraft returns a separate Direct holder here, not a Reference with no key.
	 */
	static <T> Holder<T> direct(T value) { return new Reference<>(null, value); }

	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;
		Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
		@Override public T value() { return value; }
		@Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
		public ResourceKey<T> key() { return key; }
		@Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
	}
}
