// Stand-in for Minecraft's net.minecraft.world.level.Level (in memory: entities by id, block map (default grass below ground, air above), time, weather; records particles/sounds/explosions in `log`).
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import dev.architectury.event.events.common.EntityEvent;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));
	public final RandomSource random = RandomSource.create();
	public final List<String> log = new ArrayList<>();
	public double groundLevel = 64;
	private final boolean isClientSide;
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final DamageSources damageSources = new DamageSources();
	private final GameRules gameRules = new GameRules();
	protected long gameTime, dayTime;
	protected boolean raining, thundering;

	protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

	public boolean isClientSide() { return isClientSide; }
	/**
	 * This always returns an empty registry access, unlike Minecraft's full set of registries.
	 */
	public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
	public MinecraftServer getServer() { return null; }
	public GameRules getGameRules() { return gameRules; }
	public DamageSources damageSources() { return damageSources; }
	public RandomSource getRandom() { return random; }
	public ResourceKey<Level> dimension() { return OVERWORLD; }

	public long getGameTime() { return gameTime; }
	public long getDayTime() { return dayTime; }
	public void setDayTime(long t) { dayTime = t; }

	public float getTimeOfDay(float partial) {
		double d = ((dayTime / 24000.0 - 0.25) % 1.0 + 1.0) % 1.0;
		double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
		return (float) (d * 2.0 + e) / 3.0f;
	}

	public boolean isRaining() { return raining; }
	/**
	 * Only explicitly set solid blocks in the same column count here, and biome is ignored;
	 * Minecraft checks sky visibility, the heightmap and biome precipitation.
	 */
	public boolean isRainingAt(BlockPos pos) { return raining && highestSolidAbove(pos) == null; }

	private BlockPos highestSolidAbove(BlockPos pos) {
		for (BlockPos p : blocks.keySet()) if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY() && blocks.get(p).isSolid()) return p;
		return null;
	}

	/** Below {@link #groundLevel} stands grass until something replaces it; above it, air. */
	public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, (pos.getY() < groundLevel ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState()); }

	/**
	 * The flags are ignored, so no neighbour or client updates happen, and this always returns
	 * true. Minecraft returns false when the position is out of range or nothing changed.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockPos p = new BlockPos(pos.getX(), pos.getY(), pos.getZ());
		if (state.isAir() && p.getY() >= groundLevel) blocks.remove(p); else blocks.put(p, state);
		if (!state.isAir()) log("block " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " placed at " + pos(p.getX(), p.getY(), p.getZ()));
		return true;
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
		BlockState s = getBlockState(pos);
		if (s.isAir() || s.liquid()) return false;
		setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		log("block " + BuiltInRegistries.BLOCK.getKey(s.getBlock()) + " broken at " + pos(pos.getX(), pos.getY(), pos.getZ()));
		// This drops the block's own item rather than using loot tables, so stone drops stone
		// here, not cobblestone as in Minecraft.
		if (drop && !isClientSide && s.getBlock().asItem() != Items.AIR) addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(s.getBlock())));
		return true;
	}

	public Map<BlockPos, BlockState> getBlocks() { return Collections.unmodifiableMap(blocks); }

	public abstract List<? extends Player> players();

	public boolean addFreshEntity(Entity e) {
		if (e.isRemoved()) return false;
		if (!isClientSide && EntityEvent.ADD.invoker().add(e, this).isFalse()) return false;
		entities.put(e.getId(), e);
		if (!isClientSide) log("spawn " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " at " + pos(e.getX(), e.getY(), e.getZ()));
		return true;
	}

	protected void addEntityInternal(Entity e) { entities.put(e.getId(), e); }
	protected void removeEntityInternal(Entity e) { entities.remove(e.getId(), e); }
	protected void purgeRemoved() { entities.values().removeIf(e -> e.isRemoved() && !(e instanceof Player)); }

	public Entity getEntity(int id) { Entity e = entities.get(id); return e == null || e.isRemoved() ? null : e; }
	public Iterable<Entity> getAllEntities() { return entities.values().stream().filter(e -> !e.isRemoved()).toList(); }

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : getAllEntities()) if (cls.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
		return out;
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) { return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e)); }
	public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

	protected void log(String line) { log.add(line); }
	protected static String pos(double x, double y, double z) { return String.format(Locale.ROOT, "%.1f %.1f %.1f", x, y, z); }

	public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		log("sound " + sound + " (" + source.getName() + ") at " + pos(x, y, z) + String.format(Locale.ROOT, " volume %.1f pitch %.1f", volume, pitch));
	}

	public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		Explosion ex = new Explosion(source, new Vec3(x, y, z), radius, fire);
		boolean destroy = switch (interaction) {
			case NONE, TRIGGER -> false;
			case MOB -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
			default -> true;
		};
		if (destroy) {
			int r = Mth.ceil(radius);
			// Every non-air block whose centre lies within the radius breaks, except bedrock and
			// obsidian. Minecraft casts rays instead, weakened by each block's explosion
			// resistance.
			for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(x - r, y - r, z - r), BlockPos.containing(x + r, y + r, z + r))) {
				BlockState s = getBlockState(p);
				if (!s.isAir() && !s.is(Blocks.BEDROCK) && !s.is(Blocks.OBSIDIAN) && Vec3.atCenterOf(p).distanceTo(ex.center()) <= radius) ex.getToBlow().add(p);
			}
			// Broken blocks become air with no item drops, unlike Minecraft.
			ex.getToBlow().forEach(p -> setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL));
			if (fire) for (BlockPos p : ex.getToBlow()) if (random.nextInt(3) == 0 && getBlockState(p.below()).isSolid()) setBlockAndUpdate(p, Blocks.FIRE.defaultBlockState());
		}
		double reach = radius * 2.0;
		for (Entity e : getEntities(null, new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1))) {
			double dist = Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
			if (dist > 1.0) continue;
			double impact = 1.0 - dist;
			// Line of sight is not taken into account, so impact is not scaled by how much of the
			// entity the explosion can see, as it is in Minecraft.
			if (e.hurt(damageSources.explosion(source, source instanceof LivingEntity ? source : null), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0)))
				ex.getHitEntities().add(e);
			Vec3 push = e.position().subtract(x, y, z).normalize().scale(impact);
			e.setDeltaMovement(e.getDeltaMovement().add(push));
		}
		log("explosion at " + pos(x, y, z) + " radius " + radius + (fire ? " fire" : "") + " (" + interaction.name().toLowerCase(Locale.ROOT) + ", "
				+ ex.getToBlow().size() + " blocks broken, " + ex.getHitEntities().size() + " entities hurt)");
		return ex;
	}

	public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
