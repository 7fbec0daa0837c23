// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (health, damage + events, effects, attributes, equipment, item use, sleep, simple motion).
package net.minecraft.world.entity;

import java.util.*;
import dev.architectury.event.events.common.EntityEvent;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.*;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	public boolean swinging;
	public int swingTime, hurtTime, hurtDuration, deathTime;
	public float attackAnim, oAttackAnim;
	public InteractionHand swingingArm;
	protected float lastHurt;
	protected boolean dead, fallFlying;
	private final AttributeMap attributes;
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;
	private BlockPos sleepingPos;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
		health = getMaxHealth();
		yBodyRot = yHeadRot = getYRot();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
				.add(Attributes.ARMOR_TOUGHNESS).add(Attributes.SCALE).add(Attributes.STEP_HEIGHT).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE)
				.add(Attributes.JUMP_STRENGTH).add(Attributes.ATTACK_KNOCKBACK);
	}

	public AttributeMap getAttributes() { return attributes; }
	public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
	public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
	public float getHealth() { return health; }
	public void setHealth(float h) { health = Mth.clamp(h, 0f, getMaxHealth()); }
	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	public void heal(float amount) { if (health > 0) setHealth(health + amount); }
	public boolean isDeadOrDying() { return health <= 0f; }
	@Override public boolean isAlive() { return !isRemoved() && health > 0f; }
	public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }

	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
		if (source.isFire() && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
		if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) return false;
		if (isSleeping()) stopSleeping();
		boolean fresh = true;
		// Only the cooldown check applies here, while Minecraft also lets the bypasses-cooldown
		// tag skip it and blocks damage with shields.
		if (invulnerableTime > 10) {
			if (amount <= lastHurt) return false;
			actuallyHurt(source, amount - lastHurt);
			lastHurt = amount;
			fresh = false;
		} else {
			lastHurt = amount;
			invulnerableTime = 20;
			actuallyHurt(source, amount);
			hurtDuration = hurtTime = 10;
		}
		Entity attacker = source.getEntity();
		if (attacker instanceof LivingEntity le) setLastHurtByMob(le);
		// Knockback follows any fresh hit from another entity, while Minecraft skips sources in
		// the no-knockback tag.
		if (fresh && attacker != null && attacker != this) knockback(0.4, attacker.getX() - getX(), attacker.getZ() - getZ());
		if (isDeadOrDying()) die(source);
		return true;
	}

	protected void actuallyHurt(DamageSource source, float amount) {
		MobEffectInstance res = getEffect(MobEffects.DAMAGE_RESISTANCE);
		// Only Resistance lowers damage here, a fifth per level (amplifier 1 turns 10 into 6), and
		// armor, enchantments and absorption do not, unlike Minecraft; the exemption checks
		// GENERIC_KILL rather than the bypasses-resistance tag.
		if (res != null && !source.is(DamageTypes.GENERIC_KILL)) amount = Math.max(amount * (25 - (res.getAmplifier() + 1) * 5) / 25f, 0f);
		if (amount != 0f) setHealth(getHealth() - amount);
	}

	public void die(DamageSource source) {
		if (isRemoved() || dead) return;
		if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) return;
		// Death only sets the flag here, with no loot drops and no DYING pose, unlike Minecraft.
		dead = true;
	}

	public void knockback(double strength, double x, double z) {
		strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
		if (strength <= 0) return;
		Vec3 d = getDeltaMovement(), push = new Vec3(x, 0, z).normalize().scale(strength);
		setDeltaMovement(d.x / 2 - push.x, onGround() ? Math.min(0.4, d.y / 2 + strength) : d.y, d.z / 2 - push.z);
	}

	public boolean addEffect(MobEffectInstance inst) { return addEffect(inst, null); }

	public boolean addEffect(MobEffectInstance inst, Entity source) {
		MobEffect effect = inst.getEffect().value();
		// No canBeAffected check runs first, so any entity accepts any effect, unlike Minecraft.
		if (effect.isInstantenous()) { effect.applyInstantenousEffect(this, inst.getAmplifier()); return true; }
		Holder<MobEffect> key = key(inst.getEffect());
		MobEffectInstance old = activeEffects.get(key);
		if (old == null) {
			activeEffects.put(key, inst);
			effect.addAttributeModifiers(attributes, inst.getAmplifier());
			return true;
		}
		if (!old.update(inst)) return false;
		effect.removeAttributeModifiers(attributes);
		effect.addAttributeModifiers(attributes, old.getAmplifier());
		return true;
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		MobEffectInstance i = activeEffects.remove(key(effect));
		if (i == null) return false;
		onEffectRemoved(i);
		return true;
	}

	public boolean removeAllEffects() {
		if (activeEffects.isEmpty()) return false;
		new ArrayList<>(activeEffects.keySet()).forEach(this::removeEffect);
		return true;
	}

	public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(key(effect)); }
	public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(key(effect)); }
	public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

	private void onEffectRemoved(MobEffectInstance i) {
		i.getEffect().value().removeAttributeModifiers(attributes);
		if (health > getMaxHealth()) setHealth(getMaxHealth());
	}

	private static Holder<MobEffect> key(Holder<MobEffect> h) { return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(h.value()); }

	protected void tickEffects() {
		for (Map.Entry<Holder<MobEffect>, MobEffectInstance> e : new ArrayList<>(activeEffects.entrySet()))
			if (activeEffects.get(e.getKey()) == e.getValue() && !e.getValue().tick(this, () -> {})) removeEffect(e.getKey());
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

	public void startUsingItem(InteractionHand hand) {
		ItemStack s = getItemInHand(hand);
		if (s.isEmpty() || isUsingItem() || s.getUseDuration(this) <= 0) return;
		useItem = s;
		useItemRemaining = s.getUseDuration(this);
		usedHand = hand;
	}

	public boolean isUsingItem() { return !useItem.isEmpty(); }
	public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }

	protected void completeUsingItem() {
		ItemStack used = useItem;
		ItemStack result = used.finishUsingItem(level(), this);
		if (result != used || used.isEmpty()) setItemInHand(usedHand, result.isEmpty() ? ItemStack.EMPTY : result);
		stopUsingItem();
	}

	private void updateUsingItem() {
		if (!isUsingItem()) return;
		// The hand must hold the very same stack object, while Minecraft keeps using when it holds
		// the same item and adopts the new stack.
		if (getItemInHand(usedHand) != useItem) stopUsingItem();
		else if (--useItemRemaining <= 0 && !level().isClientSide()) completeUsingItem();
	}

	public ItemStack eat(Level level, ItemStack food, FoodProperties props) {
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 1f, 1f);
		for (FoodProperties.PossibleEffect e : props.effects()) if (random.nextFloat() < e.probability()) addEffect(e.effect());
		food.consume(1, this);
		return food;
	}

	public void swing(InteractionHand hand, boolean updateSelf) {
		// updateSelf is ignored, and the 3-tick window and 6-tick swing are fixed, while in
		// Minecraft Haste and Mining Fatigue change them.
		if (!swinging || swingTime >= 3 || swingTime < 0) {
			swingTime = -1;
			swinging = true;
			swingingArm = hand;
		}
	}

	private void updateSwingTime() {
		if (swinging) { if (++swingTime >= 6) { swingTime = 0; swinging = false; } }
		else swingTime = 0;
		attackAnim = swingTime / 6f;
	}

	public void setSleepingPos(BlockPos p) { sleepingPos = p; }
	public void clearSleepingPos() { sleepingPos = null; }
	public boolean isSleeping() { return sleepingPos != null; }

	public void startSleeping(BlockPos pos) {
		setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
		setPose(Pose.SLEEPING);
		setSleepingPos(pos);
		setDeltaMovement(Vec3.ZERO);
	}

	public void stopSleeping() { clearSleepingPos(); setPose(Pose.STANDING); }
	public boolean isFallFlying() { return fallFlying; }

	@Override
	public void baseTick() {
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
		oAttackAnim = attackAnim;
		super.baseTick();
		if (hurtTime > 0) hurtTime--;
		if (!level().isClientSide()) tickEffects();
		// Removal after 20 death ticks happens on the client too, while Minecraft removes only on
		// the server.
		if (isDeadOrDying() && !(this instanceof Player) && ++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
	}

	@Override
	public void tick() {
		super.tick();
		updateUsingItem();
		aiStep();
		updateSwingTime();
		double dx = getX() - xo, dz = getZ() - zo;
		yHeadRot = getYRot();
		float diff = Mth.wrapDegrees(yHeadRot - yBodyRot);
		if (dx * dx + dz * dz > 2.5e-7) yBodyRot = yHeadRot;
		else if (Math.abs(diff) > 50f) yBodyRot = yHeadRot - Math.signum(diff) * 50f;
		calculateEntityAnimation(false);
		if (health > getMaxHealth()) health = getMaxHealth();
	}

	protected void calculateEntityAnimation(boolean includeHeight) {
		double dx = getX() - xo, dy = includeHeight ? getY() - yo : 0, dz = getZ() - zo;
		walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 4f, 1f), 0.4f);
	}

	public void aiStep() { if (!(this instanceof Player) || !level().isClientSide()) travel(); }

	protected void travel() {
		Vec3 d = getDeltaMovement();
		boolean flying = this instanceof Player p && p.getAbilities().flying;
		boolean gravity = !isNoGravity() && !flying && !noPhysics;
		double floor = floorBelow();
		// Nothing collides except landing on floorBelow, and water, lava drag and movement input
		// are ignored, unlike Minecraft's travel.
		if (gravity && (getY() > floor || d.y > 0)) d = d.add(0, d.y < 0 && hasEffect(MobEffects.SLOW_FALLING) ? -0.01 : -getAttributeValue(Attributes.GRAVITY), 0);
		double ny = getY() + d.y;
		boolean ground = false;
		if (!noPhysics && !isNoGravity() && d.y <= 0 && ny <= floor && getY() >= floor - 1e-6) { ny = floor; d = new Vec3(d.x, 0, d.z); ground = true; }
		setPosRaw(getX() + d.x, ny, getZ() + d.z);
		if (!isNoGravity()) setOnGround(ground);
		double f = onGround() ? 0.546 : 0.91;
		setDeltaMovement(Math.abs(d.x * f) < 0.003 ? 0 : d.x * f, gravity || flying ? d.y * 0.98 : d.y, Math.abs(d.z * f) < 0.003 ? 0 : d.z * f);
	}

	@Override
	public void copyClientStateTo(Entity c) {
		super.copyClientStateTo(c);
		if (!(c instanceof LivingEntity l)) return;
		l.yBodyRotO = l.yBodyRot; l.yHeadRotO = l.yHeadRot;
		l.yBodyRot = yBodyRot; l.yHeadRot = yHeadRot;
		l.swinging = swinging; l.swingTime = swingTime; l.swingingArm = swingingArm; l.oAttackAnim = l.attackAnim; l.attackAnim = attackAnim;
		l.fallFlying = fallFlying; l.hurtTime = hurtTime; l.deathTime = deathTime; l.sleepingPos = sleepingPos;
		l.health = health;
		l.equipment.clear();
		equipment.forEach((s, st) -> l.equipment.put(s, st.copy()));
	}
}
