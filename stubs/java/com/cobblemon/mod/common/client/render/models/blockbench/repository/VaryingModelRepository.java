// Stand-in for Cobblemon's VaryingModelRepository (one generated PosableModel per species).
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.*;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.*;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.*;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.*;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.function.Function;
import kotlin.jvm.functions.Function1;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

public final class VaryingModelRepository {
	public static final VaryingModelRepository INSTANCE = new VaryingModelRepository();
	private final Map<ResourceLocation, PosableModel> posers = new LinkedHashMap<>();

	private VaryingModelRepository() {
		JsonObject data = Moves.data().getAsJsonObject("species");
		for (Species s : PokemonSpecies.INSTANCE.getImplemented()) {
			JsonObject e = data.getAsJsonObject(s.getResourceIdentifier().getPath());
			while (!e.has("shape") && e.has("like")) e = data.getAsJsonObject(e.get("like").getAsString());
			posers.put(s.getResourceIdentifier(), build(s, e.has("shape") ? e.get("shape").getAsString() : "biped"));
		}
	}

	private static PosableModel build(Species s, String shape) {
		String sp = s.getResourceIdentifier().getPath();
		boolean flyer = s.getBehaviour().getMoving().getFly().getCanFly();
		Function<String, BedrockAnimation> clip = n -> BedrockAnimationRepository.INSTANCE.getAnimation(sp, "animation." + sp + "." + n);
		Function1<PosableState, Boolean> battling = st -> st.getEntity() instanceof PokemonEntity e && e.isBattling();
		ModelQuirk<?> blink = new SimpleQuirk("blink", st -> List.<ActiveAnimation>of(new BedrockActiveAnimation(clip.apply("blink"))));
		ModelQuirk<?> look = new SimpleQuirk("look", st -> List.<ActiveAnimation>of(new BedrockActiveAnimation(clip.apply("look"))));
		Map<String, Pose> poses = new LinkedHashMap<>();
		pose(poses, "standing", EnumSet.of(PoseType.STAND, PoseType.NONE, PoseType.PORTRAIT, PoseType.PROFILE), st -> !battling.invoke(st), clip.apply("ground_idle"), blink, look);
		pose(poses, "battle-standing", EnumSet.of(PoseType.STAND), battling, clip.apply("battle_idle"), blink);
		pose(poses, "walking", EnumSet.of(PoseType.WALK), null, clip.apply("ground_walk"), blink);
		if (flyer) pose(poses, "hovering", EnumSet.of(PoseType.HOVER), null, clip.apply("air_idle"), blink);
		if (flyer) pose(poses, "flying", EnumSet.of(PoseType.FLY, PoseType.GLIDE), null, clip.apply("air_fly"));
		pose(poses, "swimming", EnumSet.of(PoseType.SWIM, PoseType.FLOAT), null, clip.apply("ground_walk"));
		pose(poses, "sleeping", EnumSet.of(PoseType.SLEEP), null, clip.apply("sleep"));
		Map<String, BedrockAnimation> animations = new LinkedHashMap<>();
		for (String n : List.of("cry", "physical", "special", "status", "recoil", "faint", "air_physical", "air_special", "air_status"))
			if (flyer || !n.startsWith("air_")) animations.put(n, clip.apply(n));
		Map<String, ModelPart> parts = new LinkedHashMap<>();
		String bones = switch (shape) {
			case "quad" -> "head,body,leg_front_left,leg_front_right,leg_back_left,leg_back_right,tail";
			case "bird" -> "head,body,wing_left,wing_right,leg_left,leg_right,tail";
			case "insect" -> "head,body,arm_left,arm_right,leg_left,leg_right,wing_left,wing_right";
			case "blob" -> "body,head";
			default -> "head,body,arm_left,arm_right,leg_left,leg_right,tail";
		};
		// Each bone is an empty ModelPart with no cubes or children, unlike Cobblemon's models,
		// whose parts come from loaded geometry.
		for (String b : bones.split(",")) parts.put(b, new ModelPart(List.of(), Map.of()));
		return new PosableModel(sp, poses, animations, parts);
	}

	private static void pose(Map<String, Pose> poses, String name, Set<PoseType> types, Function1<PosableState, Boolean> condition,
							 BedrockAnimation idle, ModelQuirk<?>... quirks) {
		poses.put(name, new Pose(name, types, condition, new PoseAnimation[]{new BedrockPoseAnimation(idle)}, quirks));
	}

	public Map<ResourceLocation, PosableModel> getPosers() { return posers; }
	/**
	 * The state argument is ignored, so every aspect of a species gets the same model, unlike
	 * Cobblemon, which picks a variation from the state's aspects.
	 */
	public PosableModel getPoser(ResourceLocation name, PosableState state) { return posers.get(name); }
}
