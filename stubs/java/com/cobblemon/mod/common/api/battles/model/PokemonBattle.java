// Stand-in for Cobblemon's PokemonBattle (no battle engine: it lasts until won, fled or ended).
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.*;
import com.cobblemon.mod.common.battles.actor.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.server.level.ServerPlayer;

public class PokemonBattle {
	private final UUID battleId = UUID.randomUUID();
	private final BattleSide side1, side2;
	private boolean ended;

	public PokemonBattle(BattleSide side1, BattleSide side2) { this.side1 = side1; this.side2 = side2; }

	public UUID getBattleId() { return battleId; }
	public BattleSide getSide1() { return side1; }
	public List<BattleActor> getActors() { return Stream.concat(Stream.of(side1.getActors()), Stream.of(side2.getActors())).toList(); }

	public List<UUID> getPlayerUUIDs() {
		List<UUID> out = new ArrayList<>();
		getActors().forEach(a -> a.getPlayerUUIDs().forEach(out::add));
		return out;
	}

	public List<ServerPlayer> getPlayers() {
		return getActors().stream().map(a -> a instanceof PlayerBattleActor p ? p.getEntity() : null).filter(p -> p != null).toList();
	}

	/**
	 * This end only clears matching battle ids and closes the battle; Cobblemon's end also sends
	 * players a battle-end packet.
	 */
	public void end() {
		if (ended) return;
		ended = true;
		getActors().forEach(a -> a.getPokemonList().forEach(bp -> { if (bp.getEntity() != null && battleId.equals(bp.getEntity().getBattleId())) bp.getEntity().setBattleId(null); }));
		BattleRegistry.INSTANCE.closeBattle(this);
	}

}
