/*
 * A vanilla button with its own drawing: the style picks a base color, which is dimmed for
 * disabled or hovered states and passed with the bounds to MmnmUi.plank, and the label is centered
 * on top through MmnmUi.outlined. TAB-style buttons draw nothing here and only carry a selected
 * flag for other code to read.
 */
package com.velvavia.blackblades.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BlackBladeButton extends Button {
    /**
     * TAB skips all drawing in renderWidget; the other three styles each pick a base color.
     */
    public enum Style {TAB, ACTION, CRIMSON, CLEANSE}

    private final Style style;
    /**
     * Read and written only through the accessors below; renderWidget never uses it.
     */
    private boolean selectedTab = false;

    /**
     * Defaults to the ACTION style, which draws with a white base color.
     */
    public BlackBladeButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        this(x, y, width, height, message, onPress, Style.ACTION);
    }

    public BlackBladeButton(int x, int y, int width, int height, Component message, OnPress onPress, Style style) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.style = style;
    }

    public void setSelectedTab(boolean selected) {
        this.selectedTab = selected;
    }

    public boolean isSelectedTab() {
        return selectedTab;
    }

    /**
     * Exposes the inherited protected hover flag to code outside the widget hierarchy.
     */
    public boolean isHoveredNow() {
        return this.isHovered;
    }

    @Override
    public void renderWidget(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        if (style == Style.TAB) return; // tab buttons are not drawn here
        Font font = Minecraft.getInstance().font;
        float[] accent = switch (style) {
            case TAB -> null;
            case ACTION -> new float[]{1f, 1f, 1f};
            case CRIMSON -> new float[]{1f, 0.45f, 0.45f};
            case CLEANSE -> new float[]{0.55f, 1f, 0.6f};
        };
        // Disabled wins over hover. For example, a hovered CRIMSON button gets 0.75, 0.34, 0.34,
        // and a disabled one gets 0.45, 0.2, 0.2.
        float shade = !this.active ? 0.45f : (this.isHovered ? 0.75f : 1f);
        // Only an active, hovered button drops by one pixel, and the label moves with it.
        int press = (this.active && this.isHovered) ? 1 : 0;
        MmnmUi.plank(gfx, getX(), getY() + press, width, height,
                accent[0] * shade, accent[1] * shade, accent[2] * shade);
        int textColor = !this.active ? 0xFF9E9E9E : 0xFFFFFFFF;
        // Centering assumes text 8 pixels high, so a button 20 high puts the text at y + 6.
        MmnmUi.outlined(gfx, font, getMessage(),
                getX() + (width - font.width(getMessage())) / 2,
                getY() + press + (height - 8) / 2, textColor);
    }
}
