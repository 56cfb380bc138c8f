// Stand-in for Minecraft (not served here): a key binding. press() stands for the user pressing the key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * The constructor ignores the conflict context and input type, and matches compares key codes
 * only, never the scan code.
 */
public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public void press() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == key;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(String.valueOf((char) key));
    }
}
