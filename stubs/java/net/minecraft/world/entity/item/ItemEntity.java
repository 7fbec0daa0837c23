// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (a dropped stack lying in the world).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		item = stack;
	}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { item = stack; }
	/** Falls to the ground (0.04 a tick) and slides to a stop there. */
	@Override public void tick() {
		super.tick();
		if (item.isEmpty()) { discard(); return; }
		Vec3 d = getDeltaMovement().add(0, -0.04, 0);
		double y = getY() + d.y, floor = floorBelow();
		if (y <= floor) { y = floor; d = new Vec3(d.x * 0.5, 0, d.z * 0.5); }
		setPos(getX() + d.x, y, getZ() + d.z);
		setDeltaMovement(d.scale(0.98));
	}
}
