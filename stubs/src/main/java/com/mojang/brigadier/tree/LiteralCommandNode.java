// Stand-in for Mojang brigadier (not served here): a small working replacement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

/** A node matched by a word equal to its name. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    public String getLiteral() {
        return getName();
    }

    @Override
    protected boolean isMergeableWith(CommandNode<S> other) {
        return other instanceof LiteralCommandNode;
    }
}
