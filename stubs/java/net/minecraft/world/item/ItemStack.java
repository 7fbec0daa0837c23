// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (item + count + components).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int c) { count = c; }
	public void grow(int n) { setCount(count + n); }
	public void shrink(int n) { grow(-n); }
	public void consume(int n, LivingEntity e) { if (!(e instanceof Player p && p.getAbilities().instabuild)) shrink(n); }
	public boolean is(Item i) { return getItem() == i; }
	public int getMaxStackSize() { Integer m = get(DataComponents.MAX_STACK_SIZE); return m == null ? 1 : m; }

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) {
		if (isEmpty()) return null;
		if (patch.containsKey(type)) return (T) patch.get(type);
		return (T) item.components.get(type);
	}

	public <T> T set(DataComponentType<? super T> type, T value) { Object old = patch.put(type, value); @SuppressWarnings("unchecked") T t = (T) old; return t; }
	public <T> T remove(DataComponentType<? extends T> type) { Object old = patch.put(type, null); @SuppressWarnings("unchecked") T t = (T) old; return t; }

	public ItemStack copy() { if (isEmpty()) return EMPTY; ItemStack c = new ItemStack(item, count); c.patch.putAll(patch); return c; }
	public ItemStack copyWithCount(int n) { ItemStack c = copy(); if (!c.isEmpty()) c.setCount(n); return c; }

	/**
	 * Only the custom name is checked before falling back to the item's name; Minecraft also
	 * checks the item-name component between these two steps.
	 */
	public Component getHoverName() { Component n = get(DataComponents.CUSTOM_NAME); return n != null ? n : getItem().getName(this); }
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
	public ItemStack finishUsingItem(Level level, LivingEntity e) { return getItem().finishUsingItem(this, level, e); }
	public InteractionResult interactLivingEntity(Player p, LivingEntity e, InteractionHand hand) { return getItem().interactLivingEntity(this, p, e, hand); }
	public int getUseDuration(LivingEntity e) { return getItem().getUseDuration(this, e); }

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return isSameItem(a, b) && (a.isEmpty() || Objects.equals(a.patch, b.patch)); }

	@Override public String toString() { return getCount() + " " + getItem(); }
}
