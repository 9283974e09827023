// Stands in for Minecraft's GUI drawing: draws into an image through the pose, and keeps the text and items drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    // scale: image pixels per GUI pixel
    public GuiGraphics(int width, int height, int scale) {
        image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        pose.scale(scale, scale, 1);
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        fillGradient(x1, y1, x2, y2, colour, colour);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colourTop, int colourBottom) {
        graphics.setTransform(pose.last());
        graphics.setPaint(new GradientPaint(0, y1, new Color(colourTop, true), 0, y2, new Color(colourBottom, true)));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        // An item shows as a square in a colour taken from its ID.
        items.add(stack);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode());
    }

    /**
     * Minecraft's drawString returns the x position where the text ends; this one returns nothing
     * and only records and draws the text.
     */
    public void drawString(Font font, String text, int x, int y, int colour, boolean shadow) {
        texts.add(text);
        graphics.setTransform(pose.last());
        graphics.setFont(font.awtFont);
        if (shadow) {
            // The shadow is the colour at a quarter of its brightness, one pixel down and right.
            graphics.setColor(new Color((colour & 0xFF000000) | (colour & 0xFCFCFC) >> 2, true));
            graphics.drawString(text, x + 1, y + 8);
        }
        graphics.setColor(new Color(colour, true));
        graphics.drawString(text, x, y + 7);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        drawString(font, text.text(), x, y, colour, shadow);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        String name = stack.getHoverName().getString();
        // Minecraft draws the stack's full tooltip lines on a bordered background; this stub draws
        // only the hover name on one plain box.
        fill(x + 8, y - 14, x + 14 + font.width(name), y, 0xF0100010);
        drawString(font, name, x + 11, y - 11, 0xFFFFFFFF, true);
    }
}
