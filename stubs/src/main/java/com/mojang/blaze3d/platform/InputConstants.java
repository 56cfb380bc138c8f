// Stand-in for Minecraft (not served here): key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_B = 66;
    public static final int KEY_TAB = 258;

    private InputConstants() {
    }

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
