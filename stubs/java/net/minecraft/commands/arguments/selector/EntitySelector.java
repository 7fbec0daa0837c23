// Stand-in for Minecraft's net.minecraft.commands.arguments.selector.EntitySelector (a player name or @s @p @r @a, no [filters]).
package net.minecraft.commands.arguments.selector;

import java.util.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
	public static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(Component.literal("No player was found"));
	private final String name;
	private final char kind;

	public EntitySelector(String name, char kind) { this.name = name; this.kind = kind; }

	public List<ServerPlayer> findPlayers(CommandSourceStack source) {
		List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
		return switch (kind) {
			case 's' -> source.getEntity() instanceof ServerPlayer p ? List.of(p) : List.of();
			case 'p' -> all.stream().min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).map(List::of).orElse(List.of());
			case 'r' -> all.isEmpty() ? List.of() : List.of(all.get(source.getLevel().random.nextInt(all.size())));
			case 'a' -> List.copyOf(all);
			default -> Optional.ofNullable(source.getServer().getPlayerList().getPlayerByName(name)).map(List::of).orElse(List.of());
		};
	}

	/**
	 * No permission check is made here, while Minecraft's selector refuses @ selectors from
	 * sources below permission level 2.
	 */
	public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
		List<ServerPlayer> l = findPlayers(source);
		if (l.size() != 1) throw NO_PLAYERS.create();
		return l.get(0);
	}
}
