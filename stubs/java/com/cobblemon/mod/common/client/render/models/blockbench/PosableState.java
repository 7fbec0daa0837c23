// Stand-in for Cobblemon's PosableState (per-entity pose and animation state; records every animation started).
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.animation.*;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.*;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.entity.PoseType;
import java.util.*;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.world.entity.Entity;

public abstract class PosableState {
	private PosableModel currentModel;
	private Set<String> currentAspects = Set.of();
	private String currentPose;
	private PrimaryAnimation primaryAnimation;
	private final List<ActiveAnimation> activeAnimations = new ArrayList<>();
	private final Map<ActiveAnimation, Function1<? super PosableState, Unit>> whenComplete = new IdentityHashMap<>();
	private final List<String> playedAnimations = new ArrayList<>();
	private int age;

	public abstract Entity getEntity();
	public PosableModel getCurrentModel() { return currentModel; }
	public void setCurrentModel(PosableModel model) { currentModel = model; }
	public Set<String> getCurrentAspects() { return currentAspects; }
	public void setCurrentAspects(Set<String> aspects) { currentAspects = Set.copyOf(aspects); }
	public String getCurrentPose() { return currentPose; }
	public void setPose(String poseName) { currentPose = poseName; }
	public PrimaryAnimation getPrimaryAnimation() { return primaryAnimation; }
	public List<ActiveAnimation> getActiveAnimations() { return activeAnimations; }
	public float getPoseIntensity() { return 1f; }
	/**
	 * Whole ticks only, so this value steps by 0.05 seconds, unlike Cobblemon's state, which adds
	 * the partial tick.
	 */
	public float getAnimationSeconds() { return age / 20f; }

	public void setPoseToFirstSuitable(PoseType poseType) {
		Pose pose = currentModel == null ? null : currentModel.getFirstSuitablePose(this, poseType);
		if (pose != null) setPose(pose.getPoseName());
	}

	public boolean addFirstAnimation(Set<String> animation) {
		for (String name : animation) {
			BedrockAnimation clip = currentModel == null ? null : currentModel.getAnimations().get(name);
			if (clip == null) continue;
			primaryAnimation = new PrimaryAnimation(new BedrockActiveAnimation(clip));
			primaryAnimation.setStarted(getAnimationSeconds());
			primaryAnimation.getAnimation().start(this);
			playedAnimations.add("primary:" + name);
			return true;
		}
		return false;
	}

	public void addActiveAnimation(ActiveAnimation animation, Function1<? super PosableState, Unit> whenComplete) {
		activeAnimations.add(animation);
		this.whenComplete.put(animation, whenComplete);
		animation.start(this);
		playedAnimations.add("active:" + describe(animation));
	}

	public static String describe(ActiveAnimation a) { return a instanceof BedrockActiveAnimation b ? b.getAnimation().getName() : a.getClass().getSimpleName(); }

	public void tickAnimations() {
		age++;
		if (primaryAnimation != null && getAnimationSeconds() - primaryAnimation.getStarted() >= primaryAnimation.getDuration()) primaryAnimation = null;
		for (ActiveAnimation a : List.copyOf(activeAnimations)) {
			if (primaryAnimation != null && !a.getEnduresPrimaryAnimations()) continue;
			if (!a.run(new RenderContext(), currentModel, this, 1f, 0f, 0f, age, 0f, 0f)) {
				activeAnimations.remove(a);
				whenComplete.remove(a).invoke(this);
			}
		}
	}
}
