// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties (1.21.1 food component).
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Unlike vanilla, the record has no component for the item left after eating.
 */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds, List<PossibleEffect> effects) {
	public int eatDurationTicks() { return (int) (eatSeconds * 20f); }

	public record PossibleEffect(MobEffectInstance effectSource, float probability) {
		public MobEffectInstance effect() { return new MobEffectInstance(effectSource); }
	}

	public static class Builder {
		private int nutrition;
		private float saturationModifier, eatSeconds = 1.6f;
		private boolean canAlwaysEat;
		private final List<PossibleEffect> effects = new ArrayList<>();

		public Builder nutrition(int n) { nutrition = n; return this; }
		public Builder saturationModifier(float s) { saturationModifier = s; return this; }
		public Builder alwaysEdible() { canAlwaysEat = true; return this; }
		public Builder effect(MobEffectInstance e, float probability) { effects.add(new PossibleEffect(e, probability)); return this; }
		public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2f, canAlwaysEat, eatSeconds, List.copyOf(effects)); }
	}
}
