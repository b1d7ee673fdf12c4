/*
 * Stand-in for Forge's Event: what is posted on a bus.
 */
package net.minecraftforge.eventbus.api;

public class Event {}
