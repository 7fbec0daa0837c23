// Stand-in for Cobblemon's BedrockAnimationRepository (clip groups generated per species, plus generic move clips).
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonObject;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public final class BedrockAnimationRepository {
	private static final Map<String, BedrockAnimationGroup> animationGroups = new LinkedHashMap<>();
	public static final BedrockAnimationRepository INSTANCE = new BedrockAnimationRepository();

	private BedrockAnimationRepository() {
		JsonObject data = Moves.data().getAsJsonObject("species");
		for (Species s : PokemonSpecies.INSTANCE.getImplemented()) {
			String sp = s.getResourceIdentifier().getPath();
			List<String> names = new ArrayList<>(List.of("ground_idle", "ground_walk", "battle_idle", "sleep", "blink", "look",
					"cry", "physical", "special", "status", "recoil", "faint", "happy", "sad"));
			if (s.getBehaviour().getMoving().getFly().getCanFly()) names.addAll(List.of("air_idle", "air_fly", "air_physical", "air_special", "air_status"));
			JsonObject e = data.getAsJsonObject(sp);
			while (!e.has("emotes") && e.has("like")) e = data.getAsJsonObject(e.get("like").getAsString());
			if (e.has("emotes")) for (String n : e.get("emotes").getAsString().split(",")) if (!names.contains(n)) names.add(n);
			Map<String, BedrockAnimation> clips = new LinkedHashMap<>();
			for (String n : names) {
				String full = "animation." + sp + "." + n;
				boolean loop = n.endsWith("idle") || n.endsWith("walk") || n.equals("air_fly") || n.equals("sleep") || n.equals("angry");
				// Lengths here are fixed by clip name: 2.0 seconds when looping, 0.5 for blink and
				// 1.5 otherwise. Cobblemon reads each length from the clip's animation file.
				clips.put(full, new BedrockAnimation(full, loop, loop ? 2.0 : n.equals("blink") ? 0.5 : 1.5, !n.endsWith("cry") ? List.of()
						: List.of(new BedrockSoundKeyframe(0f, ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon." + sp + "." + n)))));
			}
			animationGroups.put(sp, new BedrockAnimationGroup(clips));
		}
		for (String c : List.of("physical", "special", "status"))
			animationGroups.put(c, new BedrockAnimationGroup(Map.of("animation." + c + ".actor", new BedrockAnimation("animation." + c + ".actor", false, 1.0, List.of()))));
	}

	public BedrockAnimation getAnimationOrNull(String fileName, String animationName) {
		BedrockAnimationGroup group = animationGroups.get(fileName);
		return group == null ? null : group.getAnimations().get(animationName);
	}

	public BedrockAnimation getAnimation(String fileName, String animationName) {
		return Objects.requireNonNull(getAnimationOrNull(fileName, animationName), animationName);
	}
}
