// Stand-in for Mojang brigadier (not served here): a small working replacement.
package com.mojang.brigadier.context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** What a running command sees: the source, the input line and the parsed arguments by name. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No argument named '" + name + "' was parsed for this command");
        }
        Object value = arguments.get(name);
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is a "
                    + (value == null ? "null" : value.getClass().getSimpleName()) + ", not a " + clazz.getSimpleName());
        }
        return clazz.cast(value);
    }
}
