// Stands in for Minecraft's text laid out for drawing.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
