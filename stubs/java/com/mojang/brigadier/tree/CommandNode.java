// Stand-in for Mojang's Brigadier CommandNode: a node of the command tree with ordered children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/**
 * Lacks Brigadier's redirect, fork, usage and ambiguity features.
 */
public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Map<String, CommandNode<S>> literals = new HashMap<>();
	private final List<CommandNode<S>> arguments = new ArrayList<>();
	private final Predicate<S> requirement;
	private Command<S> command;

	protected CommandNode(Command<S> command, Predicate<S> requirement) {
		this.command = command;
		this.requirement = requirement;
	}

	public Command<S> getCommand() { return command; }
	public Collection<CommandNode<S>> getChildren() { return children.values(); }
	public boolean canUse(S source) { return requirement.test(source); }

	/**
	 * Accepts a RootCommandNode child too; Brigadier throws UnsupportedOperationException for
	 * that.
	 */
	public void addChild(CommandNode<S> node) {
		CommandNode<S> child = children.get(node.getName());
		if (child != null) {
			if (node.command != null) child.command = node.command;
			node.getChildren().forEach(child::addChild);
			return;
		}
		children.put(node.getName(), node);
		if (node instanceof LiteralCommandNode) literals.put(node.getName(), node);
		else arguments.add(node);
	}

	public Collection<CommandNode<S>> getRelevantNodes(StringReader input) {
		String word = input.getRemaining().split(" ", 2)[0];
		return literals.containsKey(word) ? List.of(literals.get(word)) : arguments;
	}

	public abstract String getName();

	/**
	 * Empty default; Brigadier declares parse and listSuggestions abstract.
	 */
	public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {}

	public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
		return Suggestions.empty();
	}
}
