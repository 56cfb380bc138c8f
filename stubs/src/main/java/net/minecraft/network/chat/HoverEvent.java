// Stand-in for Minecraft's hover event of a chat component (not served here).
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action { SHOW_TEXT }
}
