// Stand-in for Minecraft's net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
	private final byte data;

	ByteTag(byte data) { this.data = data; }

	/**
	 * Minecraft hands out cached instances here, while this stub makes a new tag on each call.
	 */
	public static ByteTag valueOf(byte data) { return new ByteTag(data); }
	public static ByteTag valueOf(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }
	@Override public byte getId() { return TAG_BYTE; }
	@Override public Number getAsNumber() { return data; }
	@Override public String toString() { return data + "b"; }
}
