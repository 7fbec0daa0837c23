// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap (an entity's attribute instances).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
	private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

	/**
	 * Every instance is built up front with a no-op dirty callback; the real map creates instances
	 * on first use and tracks changed ones for syncing.
	 */
	public AttributeMap(AttributeSupplier supplier) {
		supplier.values().forEach((attr, base) -> {
			AttributeInstance inst = new AttributeInstance(attr, i -> {});
			inst.setBaseValue(base);
			instances.put(attr, inst);
		});
	}

	public AttributeInstance getInstance(Holder<Attribute> attr) { return instances.get(attr); }
	public double getValue(Holder<Attribute> attr) { AttributeInstance i = instances.get(attr); if (i == null) throw new IllegalArgumentException("Can't find attribute " + attr.getRegisteredName()); return i.getValue(); }
	public void assignBaseValues(AttributeMap o) { o.instances.forEach((a, i) -> { AttributeInstance mine = instances.get(a); if (mine != null) mine.setBaseValue(i.getBaseValue()); }); }
	public void assignAllValues(AttributeMap o) { o.instances.forEach((a, i) -> { AttributeInstance mine = instances.get(a); if (mine != null) mine.replaceFrom(i); }); }
}
