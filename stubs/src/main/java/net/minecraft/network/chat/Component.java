/*
 * Stand-in for Minecraft's chat Component: a line of text sent to a command's source.
 */
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
