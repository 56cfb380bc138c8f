// Stand-in for NeoForge's common tags (not served here).
package net.neoforged.neoforge.common;

import net.minecraft.tags.TagKey;

public final class Tags {
    private Tags() {
    }

    public static final class Blocks {
        public static final TagKey<net.minecraft.world.level.block.Block> ORES = new TagKey<>("c:ores");

        private Blocks() {
        }
    }
}
