/*
 * Stand-in for Minecraft's Blocks: one of each kind that the mod's shelter rules tell apart.
 */
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraftforge.common.Tags;

public final class Blocks {
    public static final Block AIR = new Block(false, false);
    public static final Block STONE = new Block(true, true);
    public static final Block OAK_LEAVES = new Block(false, true, BlockTags.LEAVES);
    public static final Block GLASS_PANE = new Block(false, true, Tags.Blocks.GLASS_PANES);
    public static final Block OAK_FENCE = new Block(false, true);
    public static final Block OAK_DOOR = new DoorBlock();
    public static final Block OAK_TRAPDOOR = new TrapDoorBlock();

    private Blocks() {}
}
