// Stand-in for Architectury's dev.architectury.event.events.common.LifecycleEvent (server start/stop and level load/save).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Declares only some of Architectury's lifecycle events; SETUP, for one, is not here.
 */
public interface LifecycleEvent {
	Event<ServerState> SERVER_BEFORE_START = EventFactory.createLoop();
	Event<ServerState> SERVER_STARTING = EventFactory.createLoop();
	Event<ServerState> SERVER_STARTED = EventFactory.createLoop();
	Event<ServerState> SERVER_STOPPING = EventFactory.createLoop();
	Event<ServerState> SERVER_STOPPED = EventFactory.createLoop();
	Event<ServerLevelState> SERVER_LEVEL_LOAD = EventFactory.createLoop();
	Event<ServerLevelState> SERVER_LEVEL_SAVE = EventFactory.createLoop();

	interface InstanceState<T> { void stateChanged(T instance); }
	interface ServerState extends InstanceState<MinecraftServer> {}
	interface ServerLevelState { void act(ServerLevel world); }
}
