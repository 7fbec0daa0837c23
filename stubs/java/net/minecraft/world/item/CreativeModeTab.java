// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab (title, icon, listed items).
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;

	CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator gen) { this.displayName = displayName; this.iconGenerator = icon; this.displayItemsGenerator = gen; }

	/**
	 * The row and column arguments are ignored in this stub, while in Minecraft they set where the
	 * tab sits in the creative inventory.
	 */
	public static Builder builder(Row row, int column) { return new Builder(); }
	public Component getDisplayName() { return displayName; }

	public enum Row { TOP, BOTTOM }

	public record ItemDisplayParameters(boolean hasPermissions, HolderLookup.Provider holders) {}

	@FunctionalInterface
	public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

	@FunctionalInterface
	public interface Output {
		void accept(ItemStack stack);
		default void accept(ItemLike item) { accept(new ItemStack(item)); }
	}

	public static class Builder {
		private Component title = Component.empty();
		private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator items = (p, o) -> {};

		public Builder title(Component title) { this.title = title; return this; }
		public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
		public Builder displayItems(DisplayItemsGenerator gen) { items = gen; return this; }
		public CreativeModeTab build() { return new CreativeModeTab(title, icon, items); }
	}
}
