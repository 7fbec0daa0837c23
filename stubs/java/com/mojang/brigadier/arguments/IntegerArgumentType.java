// Stand-in for Mojang's Brigadier IntegerArgumentType: an int with optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;

/**
 * Brigadier's class also exposes getMinimum and getMaximum, which this stub omits.
 */
public class IntegerArgumentType implements ArgumentType<Integer> {
	private final int minimum, maximum;

	private IntegerArgumentType(int minimum, int maximum) { this.minimum = minimum; this.maximum = maximum; }

	public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
	public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
	public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

	public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

	@Override
	public Integer parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		int found = reader.readInt();
		if (found >= minimum && found <= maximum) return found;
		reader.setCursor(start);
		String text = found < minimum ? "Integer must not be less than " + minimum : "Integer must not be more than " + maximum;
		throw new SimpleCommandExceptionType(() -> text + ", found " + found).createWithContext(reader);
	}
}
