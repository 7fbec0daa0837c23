// Stand-in for Architectury's dev.architectury.event.events.client.ClientPlayerEvent (fired by the client stand-in).
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.client.player.LocalPlayer;

public interface ClientPlayerEvent {
	Event<ClientPlayerJoin> CLIENT_PLAYER_JOIN = EventFactory.createLoop();
	Event<ClientPlayerQuit> CLIENT_PLAYER_QUIT = EventFactory.createLoop();
	Event<ClientPlayerRespawn> CLIENT_PLAYER_RESPAWN = EventFactory.createLoop();

	interface ClientPlayerJoin { void join(LocalPlayer player); }
	interface ClientPlayerQuit { void quit(LocalPlayer player); }
	interface ClientPlayerRespawn { void respawn(LocalPlayer oldPlayer, LocalPlayer newPlayer); }
}
