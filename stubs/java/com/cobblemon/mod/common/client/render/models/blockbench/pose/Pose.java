// Stand-in for Cobblemon's Pose (a named pose: pose types, condition, idle animations, quirks).
package com.cobblemon.mod.common.client.render.models.blockbench.pose;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.PoseAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.ModelQuirk;
import com.cobblemon.mod.common.entity.PoseType;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public class Pose {
	private final String poseName;
	private final Set<PoseType> poseTypes;
	private final Function1<PosableState, Boolean> condition;
	private final PoseAnimation[] animations;
	private final ModelQuirk<?>[] quirks;

	public Pose(String poseName, Set<PoseType> poseTypes, Function1<PosableState, Boolean> condition,
				PoseAnimation[] animations, ModelQuirk<?>[] quirks) {
		this.poseName = poseName;
		this.poseTypes = poseTypes;
		this.condition = condition;
		this.animations = animations;
		this.quirks = quirks;
	}

	public String getPoseName() { return poseName; }
	public Set<PoseType> getPoseTypes() { return poseTypes; }
	public boolean isSuitable(PosableState state) { return condition == null || condition.invoke(state); }
	public PoseAnimation[] getAnimations() { return animations; }
	public ModelQuirk<?>[] getQuirks() { return quirks; }
	@Override public String toString() { return poseName; }
}
