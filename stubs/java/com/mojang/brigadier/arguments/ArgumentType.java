// Stand-in for Mojang's Brigadier ArgumentType: parses one argument value from a StringReader.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.concurrent.CompletableFuture;

/**
 * Brigadier's interface also has getExamples, absent here.
 */
public interface ArgumentType<T> {
	T parse(StringReader reader) throws CommandSyntaxException;

	default <S> T parse(StringReader reader, S source) throws CommandSyntaxException { return parse(reader); }

	default <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		return Suggestions.empty();
	}
}
