// Stand-in for Brigadier's StringReader: a cursor over the typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return canRead() ? string.charAt(cursor) : '\0'; }
    public void skip() { cursor++; }

    public String readWord() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        if (start == cursor) throw new CommandSyntaxException("Expected a value at position " + start);
        return string.substring(start, cursor);
    }

    public String readQuoted() throws CommandSyntaxException {
        StringBuilder out = new StringBuilder();
        skip();
        while (canRead()) {
            char c = string.charAt(cursor++);
            // Any character after a backslash is kept here; Brigadier throws for escapes other
            // than a backslash or quote.
            if (c == '\\' && canRead()) out.append(string.charAt(cursor++));
            else if (c == '"') return out.toString();
            else out.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public String readRest() throws CommandSyntaxException {
        if (!canRead()) throw new CommandSyntaxException("Expected a value at position " + cursor);
        String rest = string.substring(cursor);
        cursor = string.length();
        return rest;
    }
}
