// Stand-in for Architectury's dev.architectury.registry.client.keymappings.KeyMappingRegistry (collects the mod's key mappings).
package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;

public final class KeyMappingRegistry {
	public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

	private KeyMappingRegistry() {}

	public static void register(KeyMapping mapping) { MAPPINGS.add(mapping); }
}
