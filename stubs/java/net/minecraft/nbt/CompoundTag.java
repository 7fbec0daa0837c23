// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (string-keyed tags; getters with vanilla defaults).
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags;

	/**
	 * Keys keep insertion order here because the map is a LinkedHashMap; Minecraft's compound uses
	 * a HashMap, so its key order and printed order do not follow insertion.
	 */
	public CompoundTag() { this(new LinkedHashMap<>()); }
	private CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

	@Override public byte getId() { return TAG_COMPOUND; }
	public Set<String> getAllKeys() { return tags.keySet(); }
	public int size() { return tags.size(); }
	public boolean isEmpty() { return tags.isEmpty(); }
	public Tag get(String key) { return tags.get(key); }
	public Tag put(String key, Tag value) { return tags.put(key, Objects.requireNonNull(value, "Null value for " + key)); }
	public void remove(String key) { tags.remove(key); }
	public boolean contains(String key) { return tags.containsKey(key); }
	public byte getTagType(String key) { Tag t = tags.get(key); return t == null ? TAG_END : t.getId(); }

	public boolean contains(String key, int type) {
		int t = getTagType(key);
		return t == type || type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE;
	}

	public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
	public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }
	public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
	public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
	public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }

	public void putUUID(String key, UUID id) {
		long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
		putIntArray(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
	}

	private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }
	public byte getByte(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsByte(); }
	public int getInt(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsInt(); }
	public float getFloat(String key) { NumericTag n = num(key); return n == null ? 0 : n.getAsFloat(); }
	public boolean getBoolean(String key) { return getByte(key) != 0; }
	public String getString(String key) { return contains(key, TAG_STRING) ? tags.get(key).getAsString() : ""; }
	public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
	public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }

	public ListTag getList(String key, int type) {
		if (!(tags.get(key) instanceof ListTag l)) return new ListTag();
		return !l.isEmpty() && l.getElementType() != type ? new ListTag() : l;
	}

	public boolean hasUUID(String key) { return getIntArray(key).length == 4; }

	public UUID getUUID(String key) {
		int[] a = getIntArray(key);
		if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	public CompoundTag merge(CompoundTag other) {
		for (String k : other.tags.keySet()) {
			Tag t = other.tags.get(k);
			if (t instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
			else put(k, t.copy());
		}
		return this;
	}

	@Override public CompoundTag copy() {
		Map<String, Tag> m = new LinkedHashMap<>();
		tags.forEach((k, v) -> m.put(k, v.copy()));
		return new CompoundTag(m);
	}

	@Override public boolean equals(Object o) { return o == this || o instanceof CompoundTag c && c.tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }

	@Override public String toString() {
		StringJoiner j = new StringJoiner(",", "{", "}");
		tags.forEach((k, v) -> j.add((k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.valueOf(k).toString()) + ":" + v));
		return j.toString();
	}
}
