// Stand-in for Cobblemon's ActionEffects (cobblemon:<move> -> timeline: the damage category, then the move's own clip).
package com.cobblemon.mod.common.api.moves.animations;

import com.cobblemon.mod.common.api.moves.*;
import com.cobblemon.mod.common.api.moves.animations.keyframes.*;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public final class ActionEffects {
	public static final ActionEffects INSTANCE = new ActionEffects();
	private final Map<ResourceLocation, ActionEffectTimeline> actionEffects = new LinkedHashMap<>();

	/**
	 * Every move gets a generated two-step timeline here, whereas Cobblemon reads its timelines
	 * from data files.
	 */
	private ActionEffects() {
		for (MoveTemplate m : Moves.INSTANCE.all()) {
			List<ActionEffectKeyframe> steps = List.of(
					new AnimationActionEffectKeyframe(Set.of(m.getDamageCategory().getName())),
					new ParallelActionEffectKeyframe(List.of(new AnimationActionEffectKeyframe(Set.of(m.getName())))));
			actionEffects.put(ResourceLocation.fromNamespaceAndPath("cobblemon", m.getName()),
					new ActionEffectTimeline(List.of(new SequenceActionEffectKeyframe(steps))));
		}
	}

	public Map<ResourceLocation, ActionEffectTimeline> getActionEffects() { return actionEffects; }
}
