// Stand-in for Architectury's dev.architectury.event.events.common.PlayerEvent (join, quit, respawn, clone; Architectury 13 shapes).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Declares only four of the events in Architectury's PlayerEvent.
 */
public interface PlayerEvent {
	Event<PlayerJoin> PLAYER_JOIN = EventFactory.createLoop();
	Event<PlayerQuit> PLAYER_QUIT = EventFactory.createLoop();
	Event<PlayerRespawn> PLAYER_RESPAWN = EventFactory.createLoop();
	Event<PlayerClone> PLAYER_CLONE = EventFactory.createLoop();

	interface PlayerJoin { void join(ServerPlayer player); }
	interface PlayerQuit { void quit(ServerPlayer player); }
	interface PlayerRespawn { void respawn(ServerPlayer newPlayer, boolean conqueredEnd, Entity.RemovalReason removalReason); }
	interface PlayerClone { void clone(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean wonGame); }
}
