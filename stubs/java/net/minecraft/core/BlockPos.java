// Stand-in for Minecraft's net.minecraft.core.BlockPos (immutable block coordinates).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) { super(x, y, z); }

	public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
	public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

	public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
	public BlockPos above() { return offset(0, 1, 0); }
	public BlockPos below() { return offset(0, -1, 0); }
	public Vec3 getCenter() { return Vec3.atCenterOf(this); }

	/**
	 * Minecraft reuses one mutable position across this iteration, while this stub builds a list
	 * of separate immutable positions.
	 */
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		List<BlockPos> out = new ArrayList<>();
		for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
			for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
				for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) out.add(new BlockPos(x, y, z));
		return out;
	}
}
