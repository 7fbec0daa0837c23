// Stand-in for Mojang's Brigadier SuggestionsBuilder: collects suggestions for the input text from `start` on.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String input;
	private final int start;
	private final List<Suggestion> result = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) { this.input = input; this.start = start; }

	public String getInput() { return input; }
	public int getStart() { return start; }
	public String getRemaining() { return input.substring(start); }
	public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }

	public Suggestions build() { return Suggestions.create(input, result); }
	public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }

	public SuggestionsBuilder suggest(String text) { return text.equals(getRemaining()) ? this : suggest((Object) text); }
	/**
	 * Numbers become plain text suggestions, so they sort as strings, e.g. "10" before "9";
	 * Brigadier adds an IntegerSuggestion instead.
	 */
	public SuggestionsBuilder suggest(int value) { return suggest((Object) value); }

	private SuggestionsBuilder suggest(Object value) {
		result.add(new Suggestion(StringRange.between(start, input.length()), String.valueOf(value)));
		return this;
	}

	public SuggestionsBuilder createOffset(int start) { return new SuggestionsBuilder(input, start); }
}
