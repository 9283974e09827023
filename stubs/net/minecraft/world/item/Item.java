// Stands in for Minecraft's item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final FeatureFlagSet requiredFeatures;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.requiredFeatures = properties.requiredFeatures;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public boolean isEnabled(FeatureFlagSet enabledFeatures) {
        return requiredFeatures.isSubsetOf(enabledFeatures);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        // Minecraft turns each slash in the path into a dot, but here the path is used as it
        // stands.
        return "item." + id.namespace() + "." + id.getPath();
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private int maxStackSize = 64;
        private FeatureFlagSet requiredFeatures = FeatureFlagSet.of();

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties requiredFeatures(String... flags) {
            this.requiredFeatures = FeatureFlagSet.of(flags);
            return this;
        }
    }
}
