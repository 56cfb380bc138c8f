// Stand-in for NeoForge (not served here): a config spec.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
