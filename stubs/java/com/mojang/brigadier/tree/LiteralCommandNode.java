// Stand-in for Mojang's Brigadier LiteralCommandNode: a fixed word such as "synchro".
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.suggestion.*;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
		super(command, requirement);
		this.literal = literal;
	}

	@Override public String getName() { return literal; }

	@Override
	public void parse(StringReader reader, CommandContext<S> context) {
		int start = reader.getCursor();
		// Skips the literal's length unchecked; Brigadier throws "Expected literal" on mismatched
		// text.
		reader.setCursor(start + literal.length());
		context.withNode(this, StringRange.between(start, reader.getCursor()));
	}

	@Override
	public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		return literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())
				? builder.suggest(literal).buildFuture() : Suggestions.empty();
	}
}
