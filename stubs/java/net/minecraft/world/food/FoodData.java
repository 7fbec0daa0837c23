// Stand-in for Minecraft's net.minecraft.world.food.FoodData (hunger, saturation, exhaustion, natural regeneration).
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class FoodData {
	private int foodLevel = 20, tickTimer;
	private float saturationLevel = 5f, exhaustionLevel;

	public void eat(int nutrition, float saturation) {
		foodLevel = Math.min(foodLevel + nutrition, 20);
		saturationLevel = Math.min(saturationLevel + saturation, foodLevel);
	}

	public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }

	public void tick(Player player) {
		if (exhaustionLevel > 4f) {
			exhaustionLevel -= 4f;
			if (saturationLevel > 0f) saturationLevel = Math.max(saturationLevel - 1f, 0f);
			else foodLevel = Math.max(foodLevel - 1, 0);
		}
		boolean regen = player.level().getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION);
		if (regen && saturationLevel > 0f && player.getHealth() < player.getMaxHealth() && foodLevel >= 20) {
			if (++tickTimer >= 10) { float f = Math.min(saturationLevel, 6f); player.heal(f / 6f); addExhaustion(f); tickTimer = 0; }
		} else if (regen && foodLevel >= 18 && player.getHealth() < player.getMaxHealth()) {
			if (++tickTimer >= 80) { player.heal(1f); addExhaustion(6f); tickTimer = 0; }
		} else if (foodLevel <= 0) {
			// Starvation always stops at health 10, as on Easy; the real code ignores difficulty
			// nowhere, hurting down to 1 on Normal and to death on Hard, and food never drains on
			// Peaceful.
			if (++tickTimer >= 80) { if (player.getHealth() > 10f) player.hurt(player.damageSources().starve(), 1f); tickTimer = 0; }
		} else tickTimer = 0;
	}

	public void setFoodLevel(int v) { foodLevel = v; }
	public boolean needsFood() { return foodLevel < 20; }
	public void addExhaustion(float f) { exhaustionLevel = Math.min(exhaustionLevel + f, 40f); }
}
