// Stand-in for Minecraft's net.minecraft.world.entity.Mob (AI flag, target, move control + navigation that steer it).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	protected MoveControl moveControl;
	protected PathNavigation navigation;
	private LivingEntity target;
	private boolean noAi, persistenceRequired;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		moveControl = new MoveControl(this);
		navigation = createNavigation(level);
	}

	public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }

	protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
	public MoveControl getMoveControl() { return moveControl; }
	public PathNavigation getNavigation() { return navigation; }
	public LivingEntity getTarget() { return target; }
	public void setTarget(LivingEntity target) { this.target = target; }
	public void setNoAi(boolean noAi) { this.noAi = noAi; }

	@Override
	public void aiStep() {
		if (!noAi) serverAiStep();
		super.aiStep();
	}

	/**
	 * Only navigation and the move control are ticked here; the real Mob also runs its goal
	 * selectors, sensing, and look and jump controls.
	 */
	protected void serverAiStep() {
		navigation.tick();
		moveControl.tick();
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		InteractionResult r = mobInteract(player, hand);
		return r.consumesAction() ? r : InteractionResult.PASS;
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

}
