// Stand-in for Cobblemon's SimpleQuirk (a quirk playing the animations its function returns).
package com.cobblemon.mod.common.client.render.models.blockbench.quirk;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import java.util.List;
import kotlin.jvm.functions.Function1;

public class SimpleQuirk extends ModelQuirk<Object> {
	private final Function1<PosableState, List<ActiveAnimation>> animations;

	public SimpleQuirk(String name, Function1<PosableState, List<ActiveAnimation>> animations) {
		super(name);
		this.animations = animations;
	}

	/**
	 * The quirk has no interval between occurrences in this stub, unlike Cobblemon's SimpleQuirk,
	 * which waits a random time between plays.
	 */
	public Function1<PosableState, List<ActiveAnimation>> getAnimations() { return animations; }
}
