// Stand-in for Cobblemon's ActionEffectKeyframe.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

public interface ActionEffectKeyframe {
}
