// Stand-in for the Mine Mine no Mi ability mod (not served here): the ability mod's sounds.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    private static final SoundEvent BUSOSHOKU = new SoundEvent("mineminenomi:busoshoku_haki_sfx");
    public static final Supplier<SoundEvent> BUSOSHOKU_HAKI_SFX = () -> BUSOSHOKU;

    private ModSounds() {
    }
}
