// Stand-in for NeoForge (not served here): when key bindings clash.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext { UNIVERSAL, GUI, IN_GAME }
