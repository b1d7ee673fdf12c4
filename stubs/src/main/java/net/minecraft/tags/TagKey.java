/*
 * Stand-in for Minecraft's TagKey: names a tag; blocks carry the tags they belong to.
 */
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {}
