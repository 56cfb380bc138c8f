/*
 * Holds the per-rank color tables: RGB floats for the item overlay and the swing sweep, and an
 * ARGB int for accents. item and sweep build a new array on each call, so a caller may change its
 * copy without affecting others.
 */
package com.velvavia.blackblades.client;

import com.velvavia.blackblades.data.BlackBladeData;

/**
 * Blade colors by rank, kept in one place so every use reads the same values.
 */
public final class BladeTints {
    private BladeTints() {}

    /** The item overlay color for a rank. */
    public static float[] item(BlackBladeData.BlackBladeRank rank) {
        return switch (rank) {
            // Ranks not listed here, FORGED included, take the default.
            case AWAKENED -> new float[]{0.21f, 0.13f, 0.27f};
            case MASTERED -> new float[]{0.25f, 0.12f, 0.30f};
            case LEGENDARY -> new float[]{0.32f, 0.08f, 0.12f};
            default -> new float[]{0.19f, 0.16f, 0.23f};
        };
    }

    /** The swing sweep color for a rank; darker as the rank rises. */
    public static float[] sweep(BlackBladeData.BlackBladeRank rank) {
        return switch (rank) {
            case AWAKENED -> new float[]{0.07f, 0.07f, 0.07f};
            case MASTERED -> new float[]{0.05f, 0.05f, 0.05f};
            case LEGENDARY -> new float[]{0.03f, 0.03f, 0.03f};
            // FORGED and any unlisted rank get the lightest gray, 0.09.
            default -> new float[]{0.09f, 0.09f, 0.09f};
        };
    }

    /** The ARGB accent color for a rank. */
    public static int accent(BlackBladeData.BlackBladeRank rank) {
        return switch (rank) {
            // Unlike the float tables, this one names FORGED, so its default covers only ranks not
            // named here. The top byte FF makes each color fully opaque.
            case FORGED -> 0xFF90A4AE;
            case AWAKENED -> 0xFFB39DDB;
            case MASTERED -> 0xFFCE93D8;
            case LEGENDARY -> 0xFFE53935;
            default -> 0xFFFFD54F;
        };
    }

    /** mineminenomi's Haki purple. */
    public static final float[] MMNM_HAKI = {0.4f, 0.0f, 0.4f};
}
