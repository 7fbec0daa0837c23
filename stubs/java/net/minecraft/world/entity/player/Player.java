// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (name, inventory, abilities, food, sleep, interaction; fires PLAYER_PRE/POST ticks).
package net.minecraft.world.entity.player;

import java.util.UUID;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.food.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final String name;
	protected final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	protected FoodData foodData = new FoodData();
	protected int sleepCounter;

	public Player(Level level, UUID uuid, String name) {
		super(EntityType.PLAYER, level);
		this.uuid = uuid;
		this.name = name;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED).add(Attributes.LUCK)
				.add(Attributes.BLOCK_BREAK_SPEED).add(Attributes.ENTITY_INTERACTION_RANGE);
	}

	@Override public Component getName() { return Component.literal(name); }
	@Override public String getScoreboardName() { return name; }
	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	public FoodData getFoodData() { return foodData; }
	public void onUpdateAbilities() {}
	/**
	 * Fixed to false here; in the real game this is abstract and answered by the server or client
	 * player from its game mode.
	 */
	public boolean isCreative() { return false; }
	public void displayClientMessage(Component message, boolean actionBar) {}

	@Override
	public EntityDimensions getDimensions(Pose pose) {
		return switch (pose) {
			case CROUCHING -> EntityDimensions.scalable(0.6f, 1.5f).withEyeHeight(1.27f);
			case SWIMMING, FALL_FLYING, SPIN_ATTACK -> EntityDimensions.scalable(0.6f, 0.6f).withEyeHeight(0.4f);
			case SLEEPING -> EntityDimensions.fixed(0.2f, 0.2f).withEyeHeight(0.2f);
			default -> getType().getDimensions();
		};
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inventory.getSelected();
			case OFFHAND -> inventory.getItem(Inventory.SLOT_OFFHAND);
			case FEET, LEGS, CHEST, HEAD -> inventory.getItem(34 + slot.ordinal());
			default -> ItemStack.EMPTY;
		};
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND -> inventory.setItem(inventory.selected, stack);
			case OFFHAND -> inventory.setItem(Inventory.SLOT_OFFHAND, stack);
			case FEET, LEGS, CHEST, HEAD -> inventory.setItem(34 + slot.ordinal(), stack);
			default -> {}
		}
	}

	@Override
	public void tick() {
		TickEvent.PLAYER_PRE.invoker().tick(this);
		super.tick();
		if (!level().isClientSide()) foodData.tick(this);
		if (isSleeping()) sleepCounter = Math.min(100, sleepCounter + 1);
		else if (sleepCounter > 0 && ++sleepCounter >= 110) sleepCounter = 0;
		TickEvent.PLAYER_POST.invoker().tick(this);
	}

	@Override
	public boolean isInvulnerableTo(DamageSource source) {
		return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL);
	}

	@Override
	protected void actuallyHurt(DamageSource source, float amount) {
		// Exhaustion is a fixed 0.1 here, while the real player adds the food exhaustion that the
		// damage source's type defines.
		super.actuallyHurt(source, amount);
		causeFoodExhaustion(0.1f);
	}

	public void causeFoodExhaustion(float f) { if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(f); }
	public boolean canEat(boolean ignoreHunger) { return abilities.invulnerable || ignoreHunger || foodData.needsFood(); }

	@Override
	public ItemStack eat(Level level, ItemStack food, FoodProperties props) {
		foodData.eat(props);
		return super.eat(level, food, props);
	}

	public boolean isSleepingLongEnough() { return isSleeping() && sleepCounter >= 100; }

	public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
		sleepCounter = wakeImmediately ? 0 : 100;
		stopSleeping();
	}

	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		EventResult ev = InteractionEvent.INTERACT_ENTITY.invoker().interact(this, entity, hand);
		if (ev.isPresent()) return ev.asMinecraft();
		InteractionResult r = entity.interact(this, hand);
		if (!r.consumesAction()) {
			ItemStack stack = getItemInHand(hand);
			if (!stack.isEmpty() && entity instanceof LivingEntity le) {
				r = stack.interactLivingEntity(this, le, hand);
				if (stack.isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
			}
		}
		if (r.shouldSwing()) swing(hand, true);
		return r.consumesAction() ? r : InteractionResult.PASS;
	}

	public void attack(Entity target) {
		// Only the flat attack-damage value is dealt; the real attack also scales by attack
		// cooldown and adds crits, sweeps and knockback.
		if (target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) causeFoodExhaustion(0.1f);
	}

	@Override
	public void copyClientStateTo(Entity c) {
		super.copyClientStateTo(c);
		if (!(c instanceof Player p)) return;
		p.inventory.replaceWith(inventory);
		p.abilities.copyFrom(abilities);
		p.sleepCounter = sleepCounter;
	}
}
