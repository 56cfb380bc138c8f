// Stand-in for Minecraft's click event of a chat component (not served here).
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { RUN_COMMAND, SUGGEST_COMMAND, OPEN_URL }
}
