// Stand-in for Minecraft's net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
	private final int data;

	IntTag(int data) { this.data = data; }

	/**
	 * Always allocates; Minecraft caches small values.
	 */
	public static IntTag valueOf(int data) { return new IntTag(data); }

	@Override public byte getId() { return TAG_INT; }
	@Override public Number getAsNumber() { return data; }
	@Override public String toString() { return data + ""; }
}
