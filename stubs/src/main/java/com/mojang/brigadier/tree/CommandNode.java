// Stand-in for Mojang brigadier (not served here): a small working replacement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A node of the command tree: named children in insertion order, an optional command and requirement. */
public abstract class CommandNode<S> {
    private final String name;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement;

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement == null || requirement.test(source);
    }

    /** Whether another node with the same name can be merged into this one. */
    protected abstract boolean isMergeableWith(CommandNode<S> other);

    /**
     * Adds a child. A child whose name is already taken by a node of the same kind is merged into it:
     * a missing command or requirement is taken from the new node, and its children are added in turn.
     * A same-named node of another kind is replaced.
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null || !existing.isMergeableWith(node)) {
            children.put(node.getName(), node);
            return;
        }
        if (existing.command == null) existing.command = node.command;
        if (existing.requirement == null) existing.requirement = node.requirement;
        for (CommandNode<S> grandChild : node.children.values()) existing.addChild(grandChild);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name + "]";
    }
}
