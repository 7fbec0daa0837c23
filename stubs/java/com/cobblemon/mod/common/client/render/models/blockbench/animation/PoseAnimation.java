// Stand-in for Cobblemon's PoseAnimation (an idle animation of a pose).
package com.cobblemon.mod.common.client.render.models.blockbench.animation;

public abstract class PoseAnimation {
}
