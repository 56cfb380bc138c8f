/*
 * Static drawing helpers for client screens. Texture locations are built once into constants, and
 * most public methods draw one element straight into a GuiGraphics: a board with parchment, a
 * ribbon, a three-slice plank, a class icon, outlined text or a progress bar. The ribbon and plank
 * methods tint through the RenderSystem shader colour and set it back to opaque white afterwards,
 * so later draws are untinted. The layout constants are in the board texture's own pixel space, so
 * a caller that scales the board maps a texture point p to x + p * scale.
 */
package com.velvavia.blackblades.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Shared GUI drawing helpers built on mmnm's own board, parchment, ribbon and plank art.
 */
@OnlyIn(Dist.CLIENT)
public final class MmnmUi {
    private MmnmUi() {}

    /**
     * Builds a location in one fixed namespace, so every texture constant below shares it.
     */
    private static ResourceLocation mmnm(String path) {
        return ResourceLocation.fromNamespaceAndPath("mineminenomi", path);
    }

    public static final ResourceLocation BOARD = mmnm("textures/gui/board.png");
    public static final ResourceLocation PARCHMENT = mmnm("textures/gui/blank_new.png");
    public static final ResourceLocation RIBBON = mmnm("textures/gui/button.png");
    public static final ResourceLocation PLANK = mmnm("textures/gui/board_button.png");
    public static final ResourceLocation ICON_SWORDSMAN = mmnm("textures/gui/icons/swordsman.png");
    public static final ResourceLocation ICON_BRAWLER = mmnm("textures/gui/icons/brawler.png");

    //The parchment sheet's extent inside its 256×256 texture (mmnm's own coordinates)
    public static final int PARCHMENT_LEFT = 14;
    public static final int PARCHMENT_TOP = 10;
    public static final int PARCHMENT_RIGHT = 240;
    public static final int PARCHMENT_BOTTOM = 163;

    //Inset used to keep content off the parchment's curled edges
    public static final int SAFE_LEFT = 26;
    public static final int SAFE_TOP = 22;
    public static final int SAFE_RIGHT = 228;
    public static final int SAFE_BOTTOM = 152;

    //The board texture's own drawn height, for dynamic content screens
    public static final int BOARD_HEIGHT = 170;

    //Shared ink palette
    public static final int INK = 0xFF3B2A1A;
    public static final int INK_SOFT = 0xFF6E5638;
    public static final int INK_FAINT = 0xFF94795A;
    public static final int GOOD = 0xFF4CAF50;
    public static final int WARN = 0xFFFFB74D;
    public static final int BAD = 0xFFE53935;

    /** The board (with its visible edges) scaled by {@code scale} then parchment on top —
     *  mmnm's two-texture composition, drawn at ({@code x}, {@code y}). */
    public static void board(GuiGraphics g, int x, int y, float scale) {
        // The shader colour is reset to white first so a tint left by an earlier draw does not
        // colour the board. The push/pop pair keeps the translate and scale from leaking into the
        // caller's later draws.
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1f);
        g.blit(BOARD, 0, 0, 0, 0, 256, 256);
        // The parchment is blitted after the board at the same origin so it lies on top. Both use
        // the full 256 by 256 sheet.
        g.blit(PARCHMENT, 0, 0, 0, 0, 256, 256);
        g.pose().popPose();
    }

    /** A ribbon banner: the ribbon region of mmnm's button texture stretched to the given
     *  size and shade. */
    public static void ribbon(GuiGraphics g, int x, int y, int w, int h, float shade) {
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(shade, shade, shade, 1f);
        // Takes the 66 by 30 region at (5, 8) of the 80 by 47 texture and stretches it to w by h.
        g.blit(RIBBON, x, y, w, h, 5, 8, 66, 30, 80, 47);
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /** mmnm's plank button texture at the given size/shade. */
    public static void plank(GuiGraphics g, int x, int y, int w, int h, float r, float gr, float b) {
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(r, gr, b, 1f);
        // Caps are at most 8 wide but shrink to half the width on narrow planks, so the middle
        // never gets a negative width. For w = 100 the cap is 8 and the middle spans 84; for w =
        // 10 the cap is 5 and the middle is 0.
        int cap = Math.min(8, w / 2);
        //Three slices of the 131-wide plank: left cap, stretchable middle, right cap
        g.blit(PLANK, x, y, cap, h, 0, 0, 8, 28, 131, 28);
        g.blit(PLANK, x + cap, y, w - cap * 2, h, 8, 0, 115, 28, 131, 28);
        g.blit(PLANK, x + w - cap, y, cap, h, 123, 0, 8, 28, 131, 28);
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /** A class emblem at the given size (mmnm's icons sit in a 256px sheet's center). */
    public static void classIcon(GuiGraphics g, ResourceLocation icon, int x, int y, int size) {
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        // Crops the 116 by 116 square at (70, 70) of the 256 sheet and scales it to size by size.
        g.blit(icon, x, y, size, size, 70, 70, 116, 116, 256, 256);
    }

    /** Text drawn over a dark one-pixel outline so it stays readable over any parchment. */
    public static void outlined(GuiGraphics g, net.minecraft.client.gui.Font font, Component text, int x, int y, int color) {
        outlined(g, font, text.getVisualOrderText(), x, y, color);
    }

    public static void outlined(GuiGraphics g, net.minecraft.client.gui.Font font, FormattedCharSequence text, int x, int y, int color) {
        int dark = 0xFF1A120B;
        // Four copies offset one pixel left, right, up and down form the outline. The coloured
        // text is drawn last so it lands on top, and none of the copies uses the vanilla drop
        // shadow.
        g.drawString(font, text, x - 1, y, dark, false);
        g.drawString(font, text, x + 1, y, dark, false);
        g.drawString(font, text, x, y - 1, dark, false);
        g.drawString(font, text, x, y + 1, dark, false);
        g.drawString(font, text, x, y, color, false);
    }

    /** A capacity bar in ink: a dark outline, parchment-dark track, gradient fill, and
     *  quarter tick marks so fractions read at a glance. */
    public static void inkBar(GuiGraphics g, int x, int y, int w, int h, float fraction, int fillColor) {
        // Clamps the fraction so values outside 0 to 1 give an empty or a full bar rather than
        // drawing past the track.
        float f = Math.max(0f, Math.min(1f, fraction));
        // The ink rectangle is one pixel larger on each side, and the track then covers its
        // interior, leaving only a one-pixel border.
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, INK);
        g.fill(x, y, x + w, y + h, 0xFFB89868);
        // Rounded fill width: w = 40 and fraction 0.3 give 12 pixels. A width of 0 skips both the
        // gradient and the highlight.
        int filled = Math.round(f * w);
        if (filled > 0) {
            // Alpha is forced opaque at the top, and the gradient fades down to the 60% shade from
            // darken. The translucent white row drawn next gives a one-pixel highlight.
            g.fillGradient(x, y, x + filled, y + h, fillColor | 0xFF000000, darken(fillColor));
            g.fill(x, y, x + filled, y + 1, 0x55FFFFFF);
        }
        for (int q = 1; q < 4; q++) {
            // Integer division places ticks at a quarter, a half and three quarters of the width,
            // e.g. 10, 20 and 30 pixels in for w = 40.
            int tx = x + w * q / 4;
            g.fill(tx, y, tx + 1, y + h, 0x663B2A1A);
        }
    }

    /** Scales each RGB channel to 60% and forces full alpha. */
    public static int darken(int color) {
        // Example: 0x4CAF50 has channels 76, 175 and 80, which scale to 45, 105 and 48. Integer
        // division truncates.
        int r = ((color >> 16) & 0xFF) * 3 / 5;
        int gr = ((color >> 8) & 0xFF) * 3 / 5;
        int b = (color & 0xFF) * 3 / 5;
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }
}
