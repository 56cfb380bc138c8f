// Stand-in for Minecraft (not served here): the font; every character is 6 pixels wide here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }

    /**
     * Cuts after every maxWidth / 6 characters, so 100 pixels gives 16-character runs, never at
     * word breaks and with styles dropped, where Minecraft wraps at words.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String rest = text.getString();
        int per = Math.max(1, maxWidth / 6);
        while (rest.length() > per) {
            lines.add(FormattedCharSequence.forward(rest.substring(0, per), Style.EMPTY));
            rest = rest.substring(per);
        }
        lines.add(FormattedCharSequence.forward(rest, Style.EMPTY));
        return lines;
    }
}
