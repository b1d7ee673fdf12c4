/*
 * Stand-in for Minecraft's TrapDoorBlock, which shares the doors' open property.
 */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class TrapDoorBlock extends Block {
    public static final BooleanProperty OPEN = DoorBlock.OPEN;

    public TrapDoorBlock() {
        super(false, true);
    }
}
