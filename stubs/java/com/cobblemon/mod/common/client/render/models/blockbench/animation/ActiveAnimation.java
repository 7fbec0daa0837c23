// Stand-in for Cobblemon's ActiveAnimation (an animation running on a posable state).
package com.cobblemon.mod.common.client.render.models.blockbench.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.*;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

public interface ActiveAnimation {
	boolean isTransition();
	float getDuration();
	boolean getEnduresPrimaryAnimations();
	void start(PosableState state);
	boolean run(RenderContext context, PosableModel model, PosableState state, float intensity, float primarySwing,
				float primaryBob, float ageInTicks, float limbSwing, float limbSwingAmount);
}
