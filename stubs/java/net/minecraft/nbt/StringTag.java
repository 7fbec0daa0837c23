// Stand-in for Minecraft's net.minecraft.nbt.StringTag.
package net.minecraft.nbt;

public class StringTag implements Tag {
	private final String data;

	private StringTag(String data) { this.data = data; }

	public static StringTag valueOf(String data) { return new StringTag(data); }

	@Override public byte getId() { return TAG_STRING; }
	@Override public Tag copy() { return this; }
	@Override public String getAsString() { return data; }
	@Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
	@Override public int hashCode() { return data.hashCode(); }
	/**
	 * Always double quotes; the real class may choose single quotes.
	 */
	@Override public String toString() { return '"' + data.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
