// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag (also how UUIDs are stored).
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
	private final int[] data;

	public IntArrayTag(int[] data) { this.data = data; }

	public int[] getAsIntArray() { return data; }
	@Override public byte getId() { return TAG_INT_ARRAY; }
	@Override public Tag copy() { return new IntArrayTag(data.clone()); }
	@Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
	@Override public int hashCode() { return Arrays.hashCode(data); }
	@Override public String toString() { return "[I;" + String.join(",", Arrays.stream(data).mapToObj(String::valueOf).toList()) + "]"; }
}
