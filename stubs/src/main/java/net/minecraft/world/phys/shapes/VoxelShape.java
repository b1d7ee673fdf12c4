/*
 * Stand-in for Minecraft's VoxelShape, told apart only as empty or not.
 */
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    private final boolean empty;

    public VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
