// Stands in for Minecraft's button: a labelled box that runs its action when clicked.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    private final Builder bounds;

    private Button(Builder bounds) {
        this.bounds = bounds;
    }

    public static Builder builder(Component message, Consumer<Button> onPress) {
        return new Builder(message, onPress);
    }

    public int getX() {
        return bounds.x;
    }

    public int getY() {
        return bounds.y;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < bounds.x || mouseY < bounds.y || mouseX >= bounds.x + bounds.width
                || mouseY >= bounds.y + bounds.height) {
            return false;
        }
        // Unlike Minecraft's button, no click sound plays and there is no check that the button is
        // active or visible before the action runs.
        bounds.onPress.accept(this);
        return true;
    }

    public void render(GuiGraphics graphics, Font font) {
        graphics.fill(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, 0xFF6F6F6F);
        graphics.drawString(font, bounds.message.getString(), bounds.x + (bounds.width - font.width(bounds.message)) / 2,
                bounds.y + (bounds.height - 8) / 2, 0xFFFFFFFF, true);
    }

    public static class Builder {
        private final Component message;
        private final Consumer<Button> onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(Component message, Consumer<Button> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(this);
        }
    }
}
