// Stand-in for Mojang's Brigadier RootCommandNode: the nameless top of the command tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
	public RootCommandNode() { super(null, s -> true); }

	@Override public String getName() { return ""; }
}
