// Stands in for Minecraft's player: where it stands, what it holds and the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    public final List<Component> messages = new ArrayList<>();
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private final Inventory inventory = new Inventory();
    private final Level level;
    private final double x;
    private final double y;
    private final double z;

    public Player(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The main hand is always slot 0 here, where Minecraft uses the selected hotbar slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.items.get(0) : inventory.offhand;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * The overlay flag is ignored and the message is only recorded, where Minecraft shows it in
     * the action bar or chat.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }
}
