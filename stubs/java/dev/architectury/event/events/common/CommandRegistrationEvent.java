// Stand-in for Architectury's dev.architectury.event.events.common.CommandRegistrationEvent (fired when the server builds its commands).
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;
import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.commands.*;

public interface CommandRegistrationEvent {
	Event<CommandRegistrationEvent> EVENT = EventFactory.createLoop();

	void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registry, Commands.CommandSelection selection);
}
