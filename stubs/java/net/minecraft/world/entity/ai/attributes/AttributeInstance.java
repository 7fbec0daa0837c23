// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance (base value + modifiers -> value).
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Consumer<AttributeInstance> onDirty;
	private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Set<ResourceLocation> permanent = new HashSet<>();
	private double baseValue;

	public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
		this.attribute = attribute; this.onDirty = onDirty; this.baseValue = attribute.value().getDefaultValue();
	}

	public double getBaseValue() { return baseValue; }
	public void setBaseValue(double v) { if (v != baseValue) { baseValue = v; onDirty.accept(this); } }
	public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }
	public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }
	public boolean hasModifier(ResourceLocation id) { return modifiers.containsKey(id); }

	public void addTransientModifier(AttributeModifier m) {
		if (modifiers.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		onDirty.accept(this);
	}

	public void addPermanentModifier(AttributeModifier m) { addTransientModifier(m); permanent.add(m.id()); }

	public boolean removeModifier(ResourceLocation id) {
		permanent.remove(id);
		if (modifiers.remove(id) == null) return false;
		onDirty.accept(this);
		return true;
	}

	/**
	 * The value is recomputed on every call, whereas the real class caches it until a change marks
	 * it dirty.
	 */
	public double getValue() {
		double v = baseValue;
		for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) v += m.amount();
		double r = v;
		for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) r += v * m.amount();
		for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) r *= 1.0 + m.amount();
		return attribute.value().sanitizeValue(r);
	}

	public void replaceFrom(AttributeInstance o) { baseValue = o.baseValue; modifiers.clear(); modifiers.putAll(o.modifiers); permanent.clear(); permanent.addAll(o.permanent); onDirty.accept(this); }
}
