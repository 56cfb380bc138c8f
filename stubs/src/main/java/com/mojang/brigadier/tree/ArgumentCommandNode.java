// Stand-in for Mojang brigadier (not served here): a small working replacement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

/** A node matched by anything its argument type can parse; the value is stored under its name. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    public ArgumentType<T> getType() {
        return type;
    }

    public T parse(StringReader reader) throws CommandSyntaxException {
        return type.parse(reader);
    }

    @Override
    protected boolean isMergeableWith(CommandNode<S> other) {
        return other instanceof ArgumentCommandNode<?, ?> arg && arg.getType().equals(type);
    }
}
