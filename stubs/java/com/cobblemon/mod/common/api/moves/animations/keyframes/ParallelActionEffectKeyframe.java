// Stand-in for Cobblemon's ParallelActionEffectKeyframe (keyframes run together).
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.List;

public class ParallelActionEffectKeyframe implements ActionEffectKeyframe {
	private final List<ActionEffectKeyframe> keyframes;

	public ParallelActionEffectKeyframe(List<ActionEffectKeyframe> keyframes) { this.keyframes = keyframes; }

	public List<ActionEffectKeyframe> getKeyframes() { return keyframes; }
}
