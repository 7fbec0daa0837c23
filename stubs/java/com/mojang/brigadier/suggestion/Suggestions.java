// Stand-in for Mojang's Brigadier Suggestions: a sorted, de-duplicated list of Suggestion over one range.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public record Suggestions(StringRange getRange, List<Suggestion> getList) {
	public boolean isEmpty() { return getList.isEmpty(); }

	public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(create("", List.of())); }

	public static Suggestions create(String command, Collection<Suggestion> suggestions) {
		int start = suggestions.stream().mapToInt(s -> s.getRange().getStart()).min().orElse(0);
		StringRange range = StringRange.between(start, suggestions.stream().mapToInt(s -> s.getRange().getEnd()).max().orElse(0));
		TreeMap<String, Suggestion> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER.thenComparing(t -> t));
		// Duplicates are merged by expanded text alone, and ties that differ only in case are
		// ordered case-sensitively; Brigadier instead merges equal Suggestion objects and sorts
		// case-insensitively only.
		for (Suggestion s : suggestions) sorted.putIfAbsent(s.expand(command, range).getText(), s.expand(command, range));
		return new Suggestions(range, new ArrayList<>(sorted.values()));
	}
}
