// Stand-in for Minecraft's net.minecraft.world.entity.Entity (position, rotation, motion, flags, fire, freezing).
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;

public abstract class Entity implements SyncedDataHolder, CommandSource {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private final Level level;
	private int id = ENTITY_COUNTER.incrementAndGet(), remainingFireTicks, ticksFrozen;
	protected UUID uuid = UUID.randomUUID();
	protected final SynchedEntityData entityData;
	protected final RandomSource random = RandomSource.create();
	private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
	private AABB bb;
	private float yRot, xRot;
	public double xo, yo, zo;
	public float yRotO, xRotO;
	public int tickCount, invulnerableTime;
	public boolean noPhysics, hurtMarked;
	/**
	 * onGround starts true in this stub, while Minecraft starts a new entity with onGround false.
	 */
	private boolean onGround = true, silent, noGravity, invulnerable, shiftKeyDown, sprinting, swimming, invisible;
	private RemovalReason removalReason;
	private CompoundTag persistentData;
	private Component customName;
	private Pose pose = Pose.STANDING;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
		defineSynchedData(b);
		entityData = b.build();
		setPos(0, 0, 0);
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {}
	@Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}
	public SynchedEntityData getEntityData() { return entityData; }
	public EntityType<?> getType() { return type; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public String getStringUUID() { return uuid.toString(); }
	public Level level() { return level; }
	public MinecraftServer getServer() { return level.getServer(); }
	public RegistryAccess registryAccess() { return level.registryAccess(); }
	public RandomSource getRandom() { return random; }
	public DamageSources damageSources() { return level.damageSources(); }
	public Component getName() { return customName != null ? customName : type.getDescription(); }
	public Component getDisplayName() { return getName(); }
	public String getScoreboardName() { return getStringUUID(); }

	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public double getEyeY() { return position.y + getEyeHeight(); }
	public Vec3 position() { return position; }
	public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
	public BlockPos blockPosition() { return BlockPos.containing(position); }
	public void setPosRaw(double x, double y, double z) { position = new Vec3(x, y, z); bb = getDimensions(pose).makeBoundingBox(position); }
	public void setPos(double x, double y, double z) { setPosRaw(x, y, z); }
	public void moveTo(Vec3 v) { moveTo(v.x, v.y, v.z, yRot, xRot); }
	public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		xo = x; yo = y; zo = z;
		setYRot(yRot); setXRot(xRot);
		yRotO = yRot; xRotO = xRot;
	}

	public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }
	public float getYRot() { return yRot; }
	public void setYRot(float v) { yRot = v; }
	public float getXRot() { return xRot; }
	/**
	 * Pitch is clamped to -90..90 on every set here, while Minecraft's setXRot stores any finite
	 * value and clamps only in callers such as moveTo.
	 */
	public void setXRot(float v) { xRot = Mth.clamp(v % 360f, -90f, 90f); }
	public float getViewYRot(float t) { return t == 1f ? yRot : Mth.lerp(t, yRotO, yRot); }
	public float getViewXRot(float t) { return t == 1f ? xRot : Mth.lerp(t, xRotO, xRot); }
	public Vec3 getViewVector(float t) { return Vec3.directionFromRotation(getViewXRot(t), getViewYRot(t)); }
	public Vec3 getLookAngle() { return getViewVector(1f); }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public boolean onGround() { return onGround; }
	public void setOnGround(boolean v) { onGround = v; }
	public void setOldPosAndRot() { xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot; }
	public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
	public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
	public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
	public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
	public AABB getBoundingBox() { return bb; }
	public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
	public void refreshDimensions() { setPosRaw(getX(), getY(), getZ()); }
	public float getEyeHeight() { return getDimensions(pose).eyeHeight(); }
	public void setPose(Pose p) { pose = p; refreshDimensions(); }

	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
	public boolean isSwimming() { return swimming; }
	public void setSwimming(boolean v) { swimming = v; }
	public void setSilent(boolean v) { silent = v; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean v) { noGravity = v; }
	public boolean isInvulnerable() { return invulnerable; }
	public void setInvulnerable(boolean v) { invulnerable = v; }
	public boolean isInvisible() { return invisible; }
	public boolean isSpectator() { return false; }
	/**
	 * This checks only the block at blockPosition for water, while Minecraft tracks fluid contact
	 * over the bounding box each tick, so waterlogged blocks count there but not here.
	 */
	public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }
	public boolean isInWaterOrRain() { return isInWater() || level.isRainingAt(blockPosition()); }
	public boolean isInLava() { return level.getBlockState(blockPosition()).is(Blocks.LAVA); }
	public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

	public boolean fireImmune() { return type.fireImmune(); }
	public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
	public void igniteForSeconds(float s) { igniteForTicks(Mth.floor(s * 20f)); }
	public void igniteForTicks(int t) { if (remainingFireTicks < t) remainingFireTicks = t; }
	public void setTicksFrozen(int t) { ticksFrozen = t; }
	public int getTicksRequiredToFreeze() { return 140; }
	public boolean isFullyFrozen() { return ticksFrozen >= getTicksRequiredToFreeze(); }
	public void thunderHit(ServerLevel level, LightningBolt bolt) { if (++remainingFireTicks == 0) igniteForSeconds(8f); hurt(damageSources().lightningBolt(), 5f); }

	public boolean isAlive() { return !isRemoved(); }
	public boolean isRemoved() { return removalReason != null; }
	public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
	public void discard() { remove(RemovalReason.DISCARDED); }
	public void tick() { baseTick(); }

	/** The height something falling here lands at: the top of the first solid block within 16 below, else the ground level. */
	protected double floorBelow() {
		int x = Mth.floor(getX()), z = Mth.floor(getZ()), y = Mth.floor(getY() + 1e-6);
		for (int i = 0; i <= 16; i++) if (level().getBlockState(new BlockPos(x, y - i, z)).isSolid()) return y - i + 1;
		return Math.min(getY(), level().groundLevel);
	}

	public void baseTick() {
		if (invulnerableTime > 0) invulnerableTime--;
		if (isInLava()) { igniteForSeconds(15f); hurt(damageSources().lava(), 4f); }
		if (remainingFireTicks > 0) {
			if (fireImmune()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
			else if (remainingFireTicks-- % 20 == 0 && !level.isClientSide()) hurt(damageSources().onFire(), 1f);
			if (isInWaterOrRain()) remainingFireTicks = 0;
		}
		// Freezing runs here for every entity, and ticksFrozen rises only through setTicksFrozen;
		// in Minecraft, LivingEntity raises it in powder snow and skips entities that cannot
		// freeze.
		if (ticksFrozen > 0 && !level.isClientSide()) {
			if (isFullyFrozen() && tickCount % 40 == 0) hurt(damageSources().freeze(), 1f);
			ticksFrozen = Math.max(0, ticksFrozen - 2);
		}
	}

	/**
	 * Only GENERIC_KILL gets past the invulnerable flag here, while Minecraft lets the whole
	 * bypasses-invulnerability tag and creative players through and also exempts fall-immune types
	 * from fall damage.
	 */
	public boolean isInvulnerableTo(DamageSource s) { return isRemoved() || invulnerable && !s.is(DamageTypes.GENERIC_KILL) || s.isFire() && fireImmune(); }
	public boolean hurt(DamageSource source, float amount) { return false; }
	public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
	protected int getPermissionLevel() { return 0; }

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, position, new Vec2(xRot, yRot), level instanceof ServerLevel s ? s : null, getPermissionLevel(), getName().getString(), getDisplayName(), getServer(), this);
	}

	@Override public void sendSystemMessage(Component c) {}
	@Override public boolean acceptsSuccess() { return true; }
	@Override public boolean acceptsFailure() { return true; }

	public void copyClientStateTo(Entity c) {
		c.xo = c.getX(); c.yo = c.getY(); c.zo = c.getZ();
		c.yRotO = c.yRot; c.xRotO = c.xRot;
		c.pose = pose;
		c.setPosRaw(getX(), getY(), getZ());
		c.yRot = yRot; c.xRot = xRot;
		c.onGround = onGround; c.swimming = swimming; c.shiftKeyDown = shiftKeyDown; c.sprinting = sprinting; c.invisible = invisible;
		c.remainingFireTicks = remainingFireTicks; c.ticksFrozen = ticksFrozen; c.tickCount = tickCount; c.deltaMovement = deltaMovement; c.customName = customName;
	}

	@Override public String toString() { return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + String.format(Locale.ROOT, ", x=%.2f, y=%.2f, z=%.2f]", getX(), getY(), getZ()); }

	public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
