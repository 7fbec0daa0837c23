// Stand-in for Mojang's Brigadier ParseResults: outcome of CommandDispatcher.parse.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

/**
 * The library keeps a CommandContextBuilder here.
 */
public record ParseResults<S>(CommandContext<S> getContext, StringReader getReader,
							  Map<CommandNode<S>, CommandSyntaxException> getExceptions) {}
