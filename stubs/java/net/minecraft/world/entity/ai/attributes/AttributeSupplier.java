// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier (an entity type's attributes and bases).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

/**
 * Keeps only base values and has none of vanilla's value lookups, which throw for a missing
 * attribute.
 */
public class AttributeSupplier {
	private final Map<Holder<Attribute>, Double> values;

	private AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = values; }

	public Map<Holder<Attribute>, Double> values() { return values; }
	public static Builder builder() { return new Builder(); }

	public static class Builder {
		private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

		public Builder add(Holder<Attribute> attr) { return add(attr, attr.value().getDefaultValue()); }
		public Builder add(Holder<Attribute> attr, double base) { values.put(attr, base); return this; }
		public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
	}
}
