// Stand-in for Mojang's Brigadier ParsedCommandNode: a node matched during parsing and where it was.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> getNode, StringRange getRange) {}
