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
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }
    public String getRead() { return string.substring(0, cursor); }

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

    public static boolean isAllowedInUnquotedString(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    /** Reads every character up to the next whitespace or the end. */
    public String readToken() {
        int start = cursor;
        while (!atTokenEnd()) cursor++;
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) cursor++;
        return string.substring(start, cursor);
    }

    /** Reads a string wrapped in double or single quotes; a backslash escapes a quote or backslash. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char quote = peek();
        if (quote != '"' && quote != '\'') throw error("Expected quote to start a string");
        int start = cursor;
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '\\') {
                if (!canRead()) break;
                char next = read();
                if (next != quote && next != '\\') {
                    cursor--;
                    throw error("Invalid escape sequence '\\" + next + "' in quoted string");
                }
                out.append(next);
            } else if (c == quote) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        cursor = start;
        throw error("Unclosed quoted string");
    }

    /** A quoted string when the next character is a quote, otherwise an unquoted word. */
    public String readString() throws CommandSyntaxException {
        if (canRead() && (peek() == '"' || peek() == '\'')) return readQuotedString();
        return readUnquotedString();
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
