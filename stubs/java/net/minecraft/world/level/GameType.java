// Stand-in for Minecraft's net.minecraft.world.level.GameType (game modes and the abilities they give).
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

	public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

	public void updatePlayerAbilities(Abilities a) {
		a.mayfly = a.invulnerable = this == CREATIVE || this == SPECTATOR;
		a.instabuild = this == CREATIVE;
		a.flying = this == SPECTATOR || this == CREATIVE && a.flying;
		a.mayBuild = this == SURVIVAL || this == CREATIVE;
	}
}
