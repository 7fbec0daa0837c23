// Stand-in for Cobblemon's BattleRegistry (the battles in progress).
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import dev.architectury.event.events.common.LifecycleEvent;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;

public final class BattleRegistry {
	public static final BattleRegistry INSTANCE = new BattleRegistry();
	private final Map<UUID, PokemonBattle> battles = new LinkedHashMap<>();

	private BattleRegistry() { LifecycleEvent.SERVER_STOPPED.register(server -> battles.clear()); }

	/**
	 * battleFormat and canPreempt go unused in this stub; Cobblemon builds the battle with the
	 * given format.
	 */
	public BattleStartResult startBattle(BattleFormat battleFormat, BattleSide side1, BattleSide side2, boolean canPreempt) {
		PokemonBattle battle = new PokemonBattle(side1, side2);
		if (battle.getPlayerUUIDs().stream().anyMatch(p -> getBattleByParticipatingPlayerId(p) != null)) return new ErroredBattleStart(List.of("already in a battle"));
		battles.put(battle.getBattleId(), battle);
		battle.getActors().forEach(a -> a.getPokemonList().forEach(bp -> { if (bp.getEntity() != null) bp.getEntity().setBattleId(battle.getBattleId()); }));
		return new SuccessfulBattleStart(battle);
	}

	public PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) { return getBattleByParticipatingPlayerId(player.getUUID()); }
	public PokemonBattle getBattleByParticipatingPlayerId(UUID playerId) {
		return battles.values().stream().filter(b -> b.getPlayerUUIDs().contains(playerId)).findFirst().orElse(null);
	}
	public void closeBattle(PokemonBattle battle) { battles.remove(battle.getBattleId()); battle.end(); }
}
