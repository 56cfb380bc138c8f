// Stand-in for Mojang brigadier (not served here): a small working replacement.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A whole-number argument kept within inclusive bounds. */
public final class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;
    private final long maximum;

    private LongArgumentType(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static LongArgumentType longArg() {
        return longArg(Long.MIN_VALUE);
    }

    public static LongArgumentType longArg(long min) {
        return longArg(min, Long.MAX_VALUE);
    }

    public static LongArgumentType longArg(long min, long max) {
        return new LongArgumentType(min, max);
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = reader.readLong();
        if (value < minimum || value > maximum) {
            reader.setCursor(start);
            throw reader.error("Long must not be " + (value < minimum ? "less than " + minimum : "more than " + maximum)
                    + ", found " + value);
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArgumentType other && other.minimum == minimum && other.maximum == maximum;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(minimum) * 31 + Long.hashCode(maximum);
    }

    /**
     * The public Brigadier class prints longArg() or longArg(min) when a bound is at its long
     * extreme; this stub always prints both bounds.
     */
    @Override
    public String toString() {
        return "longArg(" + minimum + ", " + maximum + ")";
    }
}
