// Stand-in for Minecraft's net.minecraft.world.item.Items (the vanilla items used; food values as in the game).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

public class Items {
	public static final Item AIR = reg("air", new Item.Properties()), STONE = reg("stone", new Item.Properties()), DIRT = reg("dirt", new Item.Properties()), COBBLESTONE = reg("cobblestone", new Item.Properties()), ICE = reg("ice", new Item.Properties()),
			STICK = reg("stick", new Item.Properties()), DIAMOND = reg("diamond", new Item.Properties()), EMERALD = reg("emerald", new Item.Properties()),
			BONE_MEAL = Registry.register(BuiltInRegistries.ITEM, "bone_meal", new BoneMealItem(new Item.Properties())), BUCKET = reg("bucket", new Item.Properties().stacksTo(16)),
			WATER_BUCKET = reg("water_bucket", new Item.Properties().stacksTo(1)), TOTEM_OF_UNDYING = reg("totem_of_undying", new Item.Properties().stacksTo(1)),
			APPLE = food("apple", 4, 0.3f), BREAD = food("bread", 5, 0.6f), CARROT = food("carrot", 3, 0.6f), POTATO = food("potato", 1, 0.3f), BAKED_POTATO = food("baked_potato", 5, 0.6f),
			BEEF = food("beef", 3, 0.3f), COOKED_BEEF = food("cooked_beef", 8, 0.8f), PORKCHOP = food("porkchop", 3, 0.3f),
			COOKED_PORKCHOP = food("cooked_porkchop", 8, 0.8f), CHICKEN = food("chicken", 2, 0.3f), COOKED_CHICKEN = food("cooked_chicken", 6, 0.6f),
			COD = food("cod", 2, 0.1f), COOKED_COD = food("cooked_cod", 5, 0.6f), SALMON = food("salmon", 2, 0.1f), COOKED_SALMON = food("cooked_salmon", 6, 0.8f),
			TROPICAL_FISH = food("tropical_fish", 1, 0.1f), DRIED_KELP = food("dried_kelp", 1, 0.3f), SWEET_BERRIES = food("sweet_berries", 2, 0.1f),
			GLOW_BERRIES = food("glow_berries", 2, 0.1f), MELON_SLICE = food("melon_slice", 2, 0.3f), COOKIE = food("cookie", 2, 0.1f),
			PUMPKIN_PIE = food("pumpkin_pie", 8, 0.3f), HONEY_BOTTLE = food("honey_bottle", 6, 0.1f), MUSHROOM_STEW = food("mushroom_stew", 6, 0.6f),
			ROTTEN_FLESH = reg("rotten_flesh", new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.1f)
					.effect(new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.8f).build())),
			SPIDER_EYE = reg("spider_eye", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.8f)
					.effect(new MobEffectInstance(MobEffects.POISON, 100, 0), 1f).build())),
			GOLDEN_APPLE = reg("golden_apple", new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2f).alwaysEdible()
					.effect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1), 1f).effect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0), 1f).build()));

	/**
	 * Foods built here keep the default stack size of 64 and the normal eating time. In Minecraft,
	 * mushroom stew stacks to 1 and honey bottle to 16, dried kelp is eaten faster, and stew and
	 * honey leave a bowl or bottle behind.
	 */
	private static Item food(String id, int nutrition, float saturation) {
		return reg(id, new Item.Properties().food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build()));
	}

	private static Item reg(String id, Item.Properties p) { return Registry.register(BuiltInRegistries.ITEM, id, new Item(p)); }
}
