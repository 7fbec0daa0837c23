// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute (default value, description id).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final double defaultValue;
	private final String descriptionId;

	protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }

	public double getDefaultValue() { return defaultValue; }
	public String getDescriptionId() { return descriptionId; }
	public double sanitizeValue(double v) { return v; }
}
