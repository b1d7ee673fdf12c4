/*
 * Stand-in for Minecraft's LivingEntity: what Cold Sweat gives a temperature.
 */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }
}
