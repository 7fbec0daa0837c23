// Stand-in for Architectury's dev.architectury.registry.registries.DeferredRegister (entries go into the built-in registry on register()).
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredRegister<T> {
	private final String modId;
	private final ResourceKey<Registry<T>> key;
	private final List<Entry<? extends T>> entries = new ArrayList<>();
	private boolean registered;

	private DeferredRegister(String modId, ResourceKey<Registry<T>> key) { this.modId = modId; this.key = key; }

	public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) { return new DeferredRegister<>(modId, key); }

	public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) { return register(ResourceLocation.fromNamespaceAndPath(modId, id), supplier); }

	public <R extends T> RegistrySupplier<R> register(ResourceLocation id, Supplier<? extends R> supplier) {
		Entry<R> e = new Entry<>(id, supplier);
		entries.add(e);
		if (registered) e.registerInto(BuiltInRegistries.byKey(key));
		return e;
	}

	/**
	 * Writes each entry straight into the built-in registry found by key, where Architectury hands
	 * them to the loader's registration event; entries added after this call go in at once.
	 */
	public void register() {
		if (registered) throw new IllegalStateException("Cannot register a deferred register twice!");
		registered = true;
		Registry<T> registry = BuiltInRegistries.byKey(key);
		for (Entry<? extends T> e : entries) e.registerInto(registry);
	}

	private static final class Entry<R> implements RegistrySupplier<R> {
		private final ResourceLocation id;
		private final Supplier<? extends R> supplier;
		private R value;

		Entry(ResourceLocation id, Supplier<? extends R> supplier) { this.id = id; this.supplier = supplier; }

		@SuppressWarnings({"unchecked", "rawtypes"})
		void registerInto(Registry registry) { value = supplier.get(); Registry.register(registry, id, value); }

		@Override public ResourceLocation getId() { return id; }
		@Override public boolean isPresent() { return value != null; }
		@Override public R get() { if (value == null) throw new NullPointerException("Registry Object not present: " + id); return value; }
	}
}
