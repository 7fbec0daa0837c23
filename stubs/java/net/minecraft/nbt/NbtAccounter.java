// Stand-in for Minecraft's net.minecraft.nbt.NbtAccounter (no size limit is enforced here).
package net.minecraft.nbt;

public class NbtAccounter {
	public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
