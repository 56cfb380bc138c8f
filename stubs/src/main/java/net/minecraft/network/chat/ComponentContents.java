// Stand-in for Minecraft's component contents (not served here).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The text these contents show. */
    String text();

    record Literal(String text) implements ComponentContents {
    }
}
