package net.neoforged.neoforge.client.settings;

public class KeyConflictContext {
}
