// Stand-in for Minecraft (not served here): block tags.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Keys here hold only a name, with no registry, namespace or member blocks.
 */
public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = new TagKey<>("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_AXE = new TagKey<>("mineable/axe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = new TagKey<>("mineable/shovel");
    public static final TagKey<Block> NEEDS_STONE_TOOL = new TagKey<>("needs_stone_tool");
    public static final TagKey<Block> NEEDS_IRON_TOOL = new TagKey<>("needs_iron_tool");
    public static final TagKey<Block> NEEDS_DIAMOND_TOOL = new TagKey<>("needs_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = new TagKey<>("incorrect_for_diamond_tool");

    private BlockTags() {
    }
}
