// Stand-in for Mojang's Brigadier Suggestion: one completion text replacing a range of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public record Suggestion(StringRange getRange, String getText) {

	public Suggestion expand(String command, StringRange range) {
		return new Suggestion(range, command.substring(range.getStart(), getRange.getStart()) + getText + command.substring(getRange.getEnd(), range.getEnd()));
	}
}
