// Stand-in for Architectury's dev.architectury.event.events.client.ClientGuiEvent (screen init; fired by the client stand-in).
package dev.architectury.event.events.client;

import dev.architectury.event.*;
import dev.architectury.hooks.client.screen.ScreenAccess;
import net.minecraft.client.gui.screens.Screen;

/**
 * Only screen init events exist; Architectury defines many more.
 */
public interface ClientGuiEvent {
	Event<ScreenInitPre> INIT_PRE = EventFactory.createEventResult();
	Event<ScreenInitPost> INIT_POST = EventFactory.createLoop();

	interface ScreenInitPre { EventResult init(Screen screen, ScreenAccess access); }
	interface ScreenInitPost { void init(Screen screen, ScreenAccess access); }
}
