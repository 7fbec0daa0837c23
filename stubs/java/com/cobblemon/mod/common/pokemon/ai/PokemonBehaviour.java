// Stand-in for Cobblemon's PokemonBehaviour (only moving.fly.canFly).
package com.cobblemon.mod.common.pokemon.ai;

public class PokemonBehaviour {
	private final MoveBehaviour moving;
	public PokemonBehaviour(boolean canFly) { moving = new MoveBehaviour(new FlyBehaviour(canFly)); }
	public MoveBehaviour getMoving() { return moving; }
	public record MoveBehaviour(FlyBehaviour getFly) {}
	public record FlyBehaviour(boolean getCanFly) {}
}
