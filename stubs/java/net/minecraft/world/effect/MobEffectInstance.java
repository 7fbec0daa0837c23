// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance (effect, duration, amplifier, flags).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
	public static final int INFINITE_DURATION = -1;
	private final Holder<MobEffect> effect;
	private int duration, amplifier;
	private boolean ambient, visible, showIcon;

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect; this.duration = duration; this.amplifier = Math.max(0, Math.min(amplifier, 255));
		this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
	}

	public MobEffectInstance(MobEffectInstance o) { this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon); }

	public Holder<MobEffect> getEffect() { return effect; }
	public int getAmplifier() { return amplifier; }
	public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
	public String getDescriptionId() { return effect.value().getDescriptionId(); }

	public boolean update(MobEffectInstance o) {
		boolean changed = false;
		// A stronger effect just overwrites this one; the game keeps the weaker, longer one as a
		// hidden effect and falls back to it when the stronger runs out.
		if (o.amplifier > amplifier) { amplifier = o.amplifier; duration = o.duration; changed = true; }
		else if (o.amplifier == amplifier && (o.isInfiniteDuration() || !isInfiniteDuration() && o.duration > duration)) { duration = o.duration; changed = true; }
		if (o.ambient != ambient || o.visible != visible || o.showIcon != showIcon) { ambient = o.ambient; visible = o.visible; showIcon = o.showIcon; changed = true; }
		return changed;
	}

	public boolean tick(LivingEntity entity, Runnable onUpdate) {
		if (isInfiniteDuration() || duration > 0) {
			if (effect.value().shouldApplyEffectTickThisTick(isInfiniteDuration() ? entity.tickCount : duration, amplifier)
					&& !effect.value().applyEffectTick(entity, amplifier)) return false;
			if (!isInfiniteDuration()) duration--;
		}
		return isInfiniteDuration() || duration > 0;
	}

	@Override public String toString() { return getDescriptionId() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration); }
}
