/*
 * Stand-in for Minecraft's ServerLevel: a level on the server, whose time the server advances.
 */
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** The temperature stands for the level's one biome; below 0.15 it snows. */
    public ServerLevel(float temperature) {
        super(temperature);
    }
}
