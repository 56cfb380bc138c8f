// Stand-in for Mojang brigadier (not served here): a small working replacement.
package com.mojang.brigadier.tree;

/** The unnamed top of a dispatcher's tree; it never runs a command itself. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, null);
    }

    @Override
    protected boolean isMergeableWith(CommandNode<S> other) {
        return other instanceof RootCommandNode;
    }
}
