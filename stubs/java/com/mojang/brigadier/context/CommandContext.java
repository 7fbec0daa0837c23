// Stand-in for Mojang's Brigadier CommandContext (and its CommandContextBuilder): source, parsed nodes and arguments.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandContext<S> {
	private final S source;
	private final Map<String, Object> arguments = new HashMap<>();
	private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
	private final String input;
	private final int start;
	private Command<S> command;

	public CommandContext(S source, String input, int start) {
		this.source = source;
		this.input = input;
		this.start = start;
	}

	public S getSource() { return source; }
	public String getInput() { return input; }
	public Command<S> getCommand() { return command; }

	public StringRange getRange() { return StringRange.between(start, nodes.isEmpty() ? start : nodes.get(nodes.size() - 1).getRange().getEnd()); }

	/**
	 * Unchecked cast: a wrong clazz gives a later ClassCastException, whereas Brigadier throws
	 * IllegalArgumentException.
	 */
	@SuppressWarnings("unchecked")
	public <V> V getArgument(String name, Class<V> clazz) {
		Object value = arguments.get(name);
		if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		return (V) value;
	}

	public CommandContext<S> copy(String input) {
		CommandContext<S> copy = new CommandContext<>(source, input, start);
		copy.arguments.putAll(arguments);
		copy.nodes.addAll(nodes);
		copy.command = command;
		return copy;
	}

	/**
	 * Brigadier adds arguments on CommandContextBuilder; its CommandContext is immutable.
	 */
	public CommandContext<S> withArgument(String name, Object value) { arguments.put(name, value); return this; }
	public CommandContext<S> withNode(CommandNode<S> node, StringRange range) { nodes.add(new ParsedCommandNode<>(node, range)); return this; }
	public CommandContext<S> withCommand(Command<S> command) { this.command = command; return this; }
}
