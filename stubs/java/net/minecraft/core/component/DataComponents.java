// Stand-in for Minecraft's net.minecraft.core.component.DataComponents (the item components used).
package net.minecraft.core.component;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;

/**
 * Unlike Minecraft, these types are never registered in a registry.
 */
public class DataComponents {
	public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
	public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");
	public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");
	public static final DataComponentType<CompoundTag> CUSTOM_DATA = new DataComponentType<>("custom_data");
}
