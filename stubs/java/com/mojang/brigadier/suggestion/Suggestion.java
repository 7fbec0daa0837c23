// Stand-in for Mojang's Brigadier Suggestion: one completion text replacing a range of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public record Suggestion(StringRange getRange, String getText) {
    /** The input with this suggestion put in place of its range. */
    public String apply(String input) { return input.substring(0, getRange.getStart()) + getText + input.substring(getRange.getEnd()); }

    /** Widened to a bigger range by taking the extra characters from the command. */
    public Suggestion expand(String command, StringRange range) {
        return new Suggestion(range, command.substring(range.getStart(), getRange.getStart()) + getText + command.substring(getRange.getEnd(), range.getEnd()));
    }
}
