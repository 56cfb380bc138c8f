// Stand-in for Minecraft (not served here): a resource found in the loaded packs.
package net.minecraft.server.packs.resources;

import java.net.URL;

public record Resource(URL url) {
}
