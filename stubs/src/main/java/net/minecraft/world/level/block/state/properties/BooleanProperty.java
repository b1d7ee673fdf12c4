/*
 * Stand-in for Minecraft's BooleanProperty: an on/off value of a block state.
 */
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty {
    private BooleanProperty() {}

    public static BooleanProperty create(String name) {
        return new BooleanProperty();
    }
}
