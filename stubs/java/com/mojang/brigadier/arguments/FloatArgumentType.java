// Stand-in for Mojang's Brigadier FloatArgumentType: a float with optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;

public class FloatArgumentType implements ArgumentType<Float> {
	private final float minimum, maximum;

	private FloatArgumentType(float minimum, float maximum) { this.minimum = minimum; this.maximum = maximum; }

	/**
	 * Brigadier also has a no-argument floatArg() spanning -Float.MAX_VALUE to Float.MAX_VALUE,
	 * missing here.
	 */
	public static FloatArgumentType floatArg(float min) { return floatArg(min, Float.MAX_VALUE); }
	public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }

	public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }

	@Override
	public Float parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		float found = reader.readFloat();
		if (found >= minimum && found <= maximum) return found;
		reader.setCursor(start);
		String text = found < minimum ? "Float must not be less than " + minimum : "Float must not be more than " + maximum;
		throw new SimpleCommandExceptionType(() -> text + ", found " + found).createWithContext(reader);
	}
}
