/*
 * Stand-in for Minecraft's BlockTags: the one block tag the mod reads.
 */
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LEAVES = new TagKey<>(new ResourceLocation("minecraft", "leaves"));

    private BlockTags() {}
}
