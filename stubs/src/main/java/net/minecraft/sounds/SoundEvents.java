// Stand-in for Minecraft (not served here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * None of these sounds are registered; in Minecraft each is an entry of the sound event registry.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = new SoundEvent("block.amethyst_block.resonate");
    public static final SoundEvent ANVIL_LAND = new SoundEvent("block.anvil.land");
    public static final SoundEvent ANVIL_USE = new SoundEvent("block.anvil.use");
    public static final SoundEvent BEACON_ACTIVATE = new SoundEvent("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = new SoundEvent("block.beacon.deactivate");
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("entity.player.levelup");
    public static final Holder<SoundEvent> SOUL_ESCAPE = Holder.direct(new SoundEvent("particle.soul_escape"));
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = new SoundEvent("ui.toast.challenge_complete");

    private SoundEvents() {
    }
}
