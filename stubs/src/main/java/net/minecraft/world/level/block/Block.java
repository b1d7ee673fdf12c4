/*
 * Stand-in for Minecraft's Block: full solid cube or not, collision shape or not, and its tags.
 */
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final boolean solidRender;
    public final boolean hasCollision;
    public final Set<TagKey<Block>> tags;

    @SafeVarargs
    public Block(boolean solidRender, boolean hasCollision, TagKey<Block>... tags) {
        this.solidRender = solidRender;
        this.hasCollision = hasCollision;
        this.tags = Set.of(tags);
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of());
    }
}
