/*
 * Stand-in for Minecraft's DoorBlock, open or closed.
 */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    public DoorBlock() {
        super(false, true);
    }
}
