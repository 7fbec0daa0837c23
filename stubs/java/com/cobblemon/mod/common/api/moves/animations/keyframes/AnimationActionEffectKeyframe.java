// Stand-in for Cobblemon's AnimationActionEffectKeyframe (plays the first of these animations on the user).
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.*;

public class AnimationActionEffectKeyframe implements ActionEffectKeyframe {
	private final Set<String> animation;

	public AnimationActionEffectKeyframe(Set<String> animation) { this.animation = animation; }

	public Collection<String> getAnimation() { return animation; }
}
