// Stand-in for Mojang brigadier (not served here): a small working replacement.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over one input line, with readers for the token kinds the argument types need. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public String getRemaining() { return string.substring(cursor); }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) cursor++;
    }

    /** True at the end of the input or before a whitespace character, i.e. where a token may end. */
    public boolean atTokenEnd() {
        return !canRead() || Character.isWhitespace(peek());
    }

    /** An exception pointing at the current cursor. */
    public CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, string, cursor);
    }

    /** Reads every character up to the next whitespace or the end. */
    public String readToken() {
        int start = cursor;
        while (!atTokenEnd()) cursor++;
        return string.substring(start, cursor);
    }

    /** A token that starts like a number (a digit, or a sign followed by a digit). */
    private static boolean looksNumeric(String token) {
        int i = !token.isEmpty() && (token.charAt(0) == '-' || token.charAt(0) == '+') ? 1 : 0;
        return i < token.length() && Character.isDigit(token.charAt(i));
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String token = readToken();
        if (!looksNumeric(token)) {
            cursor = start;
            throw error("Expected integer");
        }
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid integer '" + token + "'");
        }
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        String token = readToken();
        if (!looksNumeric(token)) {
            cursor = start;
            throw error("Expected long");
        }
        try {
            return Long.parseLong(token);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid long '" + token + "'");
        }
    }
}
