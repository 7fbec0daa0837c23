// Stand-in for Mojang's Brigadier CommandSyntaxException: a parse or command error, with input position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	private final Message message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

	/**
	 * The type argument is dropped; Brigadier keeps it for getType().
	 */
	public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
		super(message.getString());
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	@Override
	public String getMessage() {
		return getContext() == null ? message.getString() : message.getString() + " at position " + cursor + ": " + getContext();
	}

	public String getContext() {
		if (input == null || cursor < 0) return null;
		int end = Math.min(input.length(), cursor);
		return (end > 10 ? "..." : "") + input.substring(Math.max(0, end - 10), end) + "<--[HERE]";
	}

	public Message getRawMessage() { return message; }
	public String getInput() { return input; }
	public int getCursor() { return cursor; }
}
