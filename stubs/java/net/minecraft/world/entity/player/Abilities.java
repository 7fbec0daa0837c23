// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;

public class Abilities {
	public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
	private float flyingSpeed = 0.05f, walkingSpeed = 0.1f;

	public void copyFrom(Abilities o) {
		invulnerable = o.invulnerable; flying = o.flying; mayfly = o.mayfly; instabuild = o.instabuild; mayBuild = o.mayBuild;
		flyingSpeed = o.flyingSpeed; walkingSpeed = o.walkingSpeed;
	}
}
