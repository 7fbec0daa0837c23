// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (slots 0-35 items, 36-39 armor, 40 offhand; selected hotbar slot).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
	private final ItemStack[] slots = new ItemStack[41];
	public final Player player;
	public int selected;

	public Inventory(Player player) { this.player = player; Arrays.fill(slots, ItemStack.EMPTY); }

	public ItemStack getSelected() { return slots[selected]; }
	public int getContainerSize() { return slots.length; }
	public ItemStack getItem(int slot) { return slot < 0 || slot >= slots.length ? ItemStack.EMPTY : slots[slot]; }
	public void setItem(int slot, ItemStack stack) { if (slot >= 0 && slot < slots.length) slots[slot] = stack; }
	public int getFreeSlot() { for (int i = 0; i < INVENTORY_SIZE; i++) if (slots[i].isEmpty()) return i; return -1; }
	public boolean isEmpty() { for (ItemStack s : slots) if (!s.isEmpty()) return false; return true; }
	public void replaceWith(Inventory o) { for (int i = 0; i < slots.length; i++) slots[i] = o.slots[i].copy(); selected = o.selected; }

	public boolean add(ItemStack stack) {
		for (int k = -1; k < INVENTORY_SIZE && !stack.isEmpty(); k++) {
			ItemStack s = slots[k < 0 ? selected : k];
			if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, stack)) continue;
			int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
			s.grow(move);
			stack.shrink(move);
		}
		if (stack.isEmpty()) return true;
		// All that is left goes into one free slot, uncapped by the max stack size; the real
		// inventory also merges into the offhand and fills slots only up to their limit.
		int free = getFreeSlot();
		if (free < 0) return false;
		slots[free] = stack.copy();
		stack.setCount(0);
		return true;
	}
}
