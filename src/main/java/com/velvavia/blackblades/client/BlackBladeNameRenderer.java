/*
 * Turns a blade name into a text component colored by the blade's rank, with italic and bold
 * explicitly turned off.
 */
package com.velvavia.blackblades.client;

import com.velvavia.blackblades.data.BlackBladeData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BlackBladeNameRenderer {

    /**
     * Uses the FORGED color, dark red.
     */
    public static MutableComponent createStyledName(String name) {
        return createStyledName(name, BlackBladeData.BlackBladeRank.FORGED);
    }

    public static MutableComponent createStyledName(String name, BlackBladeData.BlackBladeRank rank) {
        // FORGED and LEGENDARY share dark red; any rank not named here falls back to white.
        ChatFormatting color = switch (rank) {
            case FORGED -> ChatFormatting.DARK_RED;
            case AWAKENED -> ChatFormatting.DARK_PURPLE;
            case MASTERED -> ChatFormatting.LIGHT_PURPLE;
            case LEGENDARY -> ChatFormatting.DARK_RED;
            default -> ChatFormatting.WHITE;
        };
        // Setting italic to false explicitly overrides the italic look that item custom names get
        // by default.
        Style style = Style.EMPTY.withColor(color).withItalic(false).withBold(false);
        return Component.literal(name).setStyle(style);
    }
}
