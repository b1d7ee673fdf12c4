/*
 * Stand-in for Forge's Tags: the one shared block tag the mod reads.
 */
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {}

    public static final class Blocks {
        public static final TagKey<Block> GLASS_PANES = new TagKey<>(new ResourceLocation("forge", "glass_panes"));

        private Blocks() {}
    }
}
