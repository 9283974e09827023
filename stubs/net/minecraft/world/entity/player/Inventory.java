// Stands in for Minecraft's player inventory: 36 slots, the first held in the main hand, and an off-hand slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    public ItemStack offhand = new ItemStack(Items.AIR, 0);

    public Inventory() {
        for (int i = 0; i < 36; i++) {
            items.add(new ItemStack(Items.AIR, 0));
        }
    }

    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - slot.getCount());
            if (slot.isEmpty()) {
                items.set(i, new ItemStack(stack.getItem(), moved));
            } else if (slot.is(stack.getItem())) {
                slot.grow(moved);
            } else {
                continue;
            }
            stack.shrink(moved);
        }
        return stack.isEmpty();
    }
}
