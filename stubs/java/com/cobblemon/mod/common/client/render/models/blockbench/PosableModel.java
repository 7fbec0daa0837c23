// Stand-in for Cobblemon's PosableModel (a species model: poses, named animations, bones; nothing is drawn).
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.entity.PoseType;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;

public class PosableModel {
	private final String name;
	private final Map<String, Pose> poses;
	private final Map<String, BedrockAnimation> animations;
	private final Map<String, ModelPart> relevantPartsByName;

	public PosableModel(String name, Map<String, Pose> poses, Map<String, BedrockAnimation> animations, Map<String, ModelPart> parts) {
		this.name = name; this.poses = poses; this.animations = animations; this.relevantPartsByName = parts;
	}

	public Map<String, Pose> getPoses() { return poses; }
	public Pose getPose(String poseName) { return poses.get(poseName); }
	public Map<String, BedrockAnimation> getAnimations() { return animations; }
	public Map<String, ModelPart> getRelevantPartsByName() { return relevantPartsByName; }

	public Pose getFirstSuitablePose(PosableState state, PoseType poseType) {
		for (Pose p : poses.values()) if (p.getPoseTypes().contains(poseType) && p.isSuitable(state)) return p;
		return null;
	}

	@Override public String toString() { return name; }
}
