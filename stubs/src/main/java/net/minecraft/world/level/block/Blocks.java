// Stand-in for Minecraft (not served here): the blocks the mod names, plus a few common ones.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.Tags;

public final class Blocks {
    public static final Block AIR = new Block("air", false, Set.of());
    public static final Block STONE = new Block("stone", true, Set.of(BlockTags.MINEABLE_WITH_PICKAXE));
    /**
     * Blocks hold only these tags; Minecraft's obsidian also has the dragon- and wither-immune
     * tags.
     */
    public static final Block OBSIDIAN = new Block("obsidian", true,
            Set.of(BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.NEEDS_DIAMOND_TOOL));
    public static final Block CRYING_OBSIDIAN = new Block("crying_obsidian", true,
            Set.of(BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.NEEDS_DIAMOND_TOOL));
    public static final Block ANCIENT_DEBRIS = new Block("ancient_debris", true,
            Set.of(BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.NEEDS_DIAMOND_TOOL));

    private Blocks() {
    }
}
