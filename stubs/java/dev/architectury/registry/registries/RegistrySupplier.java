// Stand-in for Architectury's dev.architectury.registry.registries.RegistrySupplier (a DeferredRegister entry).
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public interface RegistrySupplier<T> extends Supplier<T> {
	ResourceLocation getId();
	boolean isPresent();
}
