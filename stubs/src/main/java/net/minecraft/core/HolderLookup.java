// Stand-in for Minecraft (not served here): access to registries while data is loaded or saved.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
