// Stand-in for Architectury's dev.architectury.registry.CreativeTabRegistry (builds a tab from a builder callback).
package dev.architectury.registry;

import java.util.function.Consumer;
import net.minecraft.world.item.CreativeModeTab;

public final class CreativeTabRegistry {
	private CreativeTabRegistry() {}

	public static CreativeModeTab create(Consumer<CreativeModeTab.Builder> callback) {
		CreativeModeTab.Builder b = CreativeModeTab.builder(null, -1);
		callback.accept(b);
		return b.build();
	}

}
