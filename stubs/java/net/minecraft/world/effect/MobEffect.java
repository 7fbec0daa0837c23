// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (category, attribute modifiers, periodic/instant action).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;

public class MobEffect {
	private final MobEffectCategory category;
	private final int color;
	private final Map<Holder<Attribute>, AttributeModifier> modifiers = new LinkedHashMap<>();
	private int interval; // ticks between periodic actions at amplifier 0 (halved per level); 0 = none
	private boolean instant;
	private BiConsumer<LivingEntity, Integer> action;

	protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

	MobEffect ticking(int interval, BiConsumer<LivingEntity, Integer> action) { this.interval = interval; this.action = action; return this; }
	MobEffect instant(BiConsumer<LivingEntity, Integer> action) { this.instant = true; this.action = action; return this; }

	public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation op) {
		modifiers.put(attribute, new AttributeModifier(id, amount, op));
		return this;
	}

	/**
	 * Vanilla's base class returns false here, and each effect overrides it. This stub instead
	 * works it out from the interval given to ticking. For example, an interval of 50 at amplifier
	 * 1 gives 50 >> 1 = 25, so the action runs when the duration is a multiple of 25.
	 */
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		if (interval <= 0) return false;
		int i = interval >> amplifier;
		return i <= 0 || duration % i == 0;
	}

	public boolean applyEffectTick(LivingEntity entity, int amplifier) { if (action != null) action.accept(entity, amplifier); return true; }
	public boolean isInstantenous() { return instant; }
	public void applyInstantenousEffect(LivingEntity target, int amplifier) { if (action != null) action.accept(target, amplifier); }

	public void addAttributeModifiers(AttributeMap map, int amplifier) {
		modifiers.forEach((attr, m) -> {
			AttributeInstance inst = map.getInstance(attr);
			if (inst != null) {
				inst.removeModifier(m.id());
				inst.addTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
			}
		});
	}

	public void removeAttributeModifiers(AttributeMap map) {
		modifiers.forEach((attr, m) -> { AttributeInstance inst = map.getInstance(attr); if (inst != null) inst.removeModifier(m.id()); });
	}

	public String getDescriptionId() { ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this); return id == null ? "effect.unregistered" : id.toLanguageKey("effect"); }
	public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
}
