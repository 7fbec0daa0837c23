// Stand-in for Mojang's Brigadier StringReader: cursor over a command line with token readers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.*;

/**
 * Brigadier's StringReader also offers skipWhitespace, expect, readLong, readDouble and
 * readQuotedString, which this stub lacks.
 */
public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) { this.string = string; }
	public StringReader(StringReader other) { string = other.string; cursor = other.cursor; }

	public String getString() { return string; }
	public int getCursor() { return cursor; }
	public void setCursor(int cursor) { this.cursor = cursor; }
	public int getTotalLength() { return string.length(); }
	public String getRemaining() { return string.substring(cursor); }
	public boolean canRead(int length) { return cursor + length <= string.length(); }
	public boolean canRead() { return canRead(1); }
	public char peek() { return string.charAt(cursor); }
	public char read() { return string.charAt(cursor++); }
	public void skip() { cursor++; }

	public static boolean isAllowedInUnquotedString(char c) {
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0;
	}

	private CommandSyntaxException error(String text) { return new SimpleCommandExceptionType(() -> text).createWithContext(this); }

	public int readInt() throws CommandSyntaxException {
		String n = readNumber("integer");
		try { return Integer.parseInt(n); } catch (NumberFormatException e) { cursor -= n.length(); throw error("Invalid integer '" + n + "'"); }
	}

	public float readFloat() throws CommandSyntaxException {
		String n = readNumber("float");
		try { return Float.parseFloat(n); } catch (NumberFormatException e) { cursor -= n.length(); throw error("Invalid float '" + n + "'"); }
	}

	private String readNumber(String kind) throws CommandSyntaxException {
		int start = cursor;
		while (canRead() && (peek() >= '0' && peek() <= '9' || peek() == '.' || peek() == '-')) skip();
		if (start == cursor) throw error("Expected " + kind);
		return string.substring(start, cursor);
	}

	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && isAllowedInUnquotedString(peek())) skip();
		return string.substring(start, cursor);
	}

	public String readString() throws CommandSyntaxException {
		if (!canRead() || peek() != '"' && peek() != '\'') return readUnquotedString();
		char quote = read();
		StringBuilder out = new StringBuilder();
		while (canRead()) {
			char c = read();
			if (c == quote) return out.toString();
			if (c == '\\' && canRead()) {
				if (peek() != quote && peek() != '\\') throw error("Invalid escape sequence '\\" + peek() + "' in quoted string");
				c = read();
			}
			out.append(c);
		}
		throw error("Unclosed quoted string");
	}

	public boolean readBoolean() throws CommandSyntaxException {
		int start = cursor;
		String value = readString();
		if (value.isEmpty()) throw error("Expected boolean");
		if (value.equals("true") || value.equals("false")) return value.equals("true");
		cursor = start;
		throw error("Invalid boolean, expected 'true' or 'false' but found '" + value + "'");
	}
}
