// Stand-in for Minecraft (not served here): a block kind, with the tags it carries and whether it needs the right tool.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final Set<TagKey<Block>> tags;
    private final boolean requiresTool;
    private final BlockState state;

    public Block(String name, boolean requiresTool, Set<TagKey<Block>> tags) {
        this.name = name;
        this.requiresTool = requiresTool;
        this.tags = tags;
        this.state = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return state;
    }

    public boolean requiresTool() {
        return requiresTool;
    }

    public Set<TagKey<Block>> tags() {
        return tags;
    }

    @Override
    public String toString() {
        return name;
    }
}
