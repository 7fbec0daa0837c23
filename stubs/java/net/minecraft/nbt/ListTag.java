// Stand-in for Minecraft's net.minecraft.nbt.ListTag (list of one element type; typed getters with vanilla defaults).
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	private byte type;

	public ListTag() {}

	@Override public byte getId() { return TAG_LIST; }
	public int getElementType() { return type; }
	@Override public int size() { return list.size(); }
	@Override public Tag get(int i) { return list.get(i); }
	@Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }

	private boolean accepts(Tag t) {
		if (type == 0) type = t.getId();
		return t.getId() == type;
	}

	/**
	 * A tag of a different type makes this return false, where the real class throws
	 * UnsupportedOperationException.
	 */
	@Override public boolean add(Tag t) { if (!accepts(t)) return false; list.add(t); return true; }
	@Override public void add(int i, Tag t) { if (!accepts(t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type); list.add(i, t); }
	/**
	 * With one element, a tag of another type replaces it and changes the list type, where the
	 * real class throws.
	 */
	@Override public Tag set(int i, Tag t) { if (list.size() > 1 && t.getId() != type) throw new UnsupportedOperationException("Wrong tag type"); type = t.getId(); return list.set(i, t); }

	public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	public String getString(int i) { if (i < 0 || i >= size()) return ""; Tag t = get(i); return t.getId() == TAG_STRING ? t.getAsString() : t.toString(); }

	@Override public ListTag copy() {
		ListTag c = new ListTag();
		for (Tag t : list) c.add(t.copy());
		return c;
	}

	@Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
	@Override public int hashCode() { return list.hashCode(); }
	@Override public String toString() { return "[" + String.join(",", list.stream().map(Tag::toString).toList()) + "]"; }
}
