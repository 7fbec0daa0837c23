// Stand-in for Architectury's dev.architectury.event.events.client.ClientTickEvent (fired by the client stand-in each client tick).
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.client.Minecraft;

public interface ClientTickEvent<T> {
	Event<Client> CLIENT_PRE = EventFactory.createLoop();
	Event<Client> CLIENT_POST = EventFactory.createLoop();

	void tick(T instance);

	interface Client extends ClientTickEvent<Minecraft> {}
}
