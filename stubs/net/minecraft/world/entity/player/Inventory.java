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
        // Stacks of the same item fill up first, then empty slots.
        for (boolean merging : new boolean[] {true, false}) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (merging ? slot.is(stack.getItem()) : slot.isEmpty()) {
                    int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - slot.getCount());
                    items.set(i, new ItemStack(stack.getItem(), slot.getCount() + moved));
                    stack.shrink(moved);
                }
            }
        }
        return stack.isEmpty();
    }
}
