// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument (players by name or @s/@p/@r/@a).
package net.minecraft.commands.arguments;

import java.util.concurrent.CompletableFuture;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.suggestion.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
	public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(Component.literal("Only one player is allowed, but the provided selector allows more than one")),
			ERROR_INVALID = new SimpleCommandExceptionType(Component.literal("Invalid name or UUID"));
	private final boolean single;

	private EntityArgument(boolean single) { this.single = single; }

	public static EntityArgument player() { return new EntityArgument(true); }
	public static EntityArgument players() { return new EntityArgument(false); }
	public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { return ctx.getArgument(name, EntitySelector.class).findSinglePlayer(ctx.getSource()); }

	@Override
	public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		// Only @s, @p, @r and @a are accepted here, with no bracketed filters or UUID form;
		// Minecraft's parser also takes @e and [...] options.
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			char k = reader.canRead() ? reader.read() : ' ';
			if ("spra".indexOf(k) < 0 || single && k == 'a') { reader.setCursor(start); throw (k == 'a' ? ERROR_NOT_SINGLE_PLAYER : ERROR_INVALID).createWithContext(reader); }
			return new EntitySelector(null, k);
		}
		String name = reader.readUnquotedString();
		if (name.isEmpty()) throw ERROR_INVALID.createWithContext(reader);
		return new EntitySelector(name, (char) 0);
	}

	@Override
	public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> ctx, SuggestionsBuilder b) {
		// Suggests only online player names, unlike Minecraft, which also offers selectors.
		if (ctx.getSource() instanceof CommandSourceStack src) for (String n : src.getOnlinePlayerNames()) if (n.toLowerCase().startsWith(b.getRemainingLowerCase())) b.suggest(n);
		return b.buildFuture();
	}
}
