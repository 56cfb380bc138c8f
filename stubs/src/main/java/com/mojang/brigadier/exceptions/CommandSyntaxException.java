// Stand-in for Mojang brigadier (not served here): a small working replacement.
package com.mojang.brigadier.exceptions;

/** Thrown when an input line cannot be parsed or run; carries the input and failing cursor. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** Index into the input where the fault was found, or -1 when not known. */
    public int getCursor() {
        return cursor;
    }
}
