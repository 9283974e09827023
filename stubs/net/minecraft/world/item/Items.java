// Stands in for Minecraft's items: AIR, those that the mod's default settings name, and a few plain ones.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().stacksTo(1));
    public static final Item BUNDLE = register("bundle", new Item.Properties().stacksTo(1).requiredFeatures("bundle"));

    static {
        for (String id : List.of("emerald", "gold_ingot", "iron_ingot", "golden_apple", "experience_bottle",
                "command_block", "chain_command_block", "repeating_command_block", "structure_block", "jigsaw",
                "barrier", "light", "stone", "oak_log", "bread", "arrow")) {
            register(id, new Item.Properties());
        }
        register("command_block_minecart", new Item.Properties().stacksTo(1));
        register("debug_stick", new Item.Properties().stacksTo(1));
    }

    private Items() {
    }

    private static Item register(String id, Item.Properties properties) {
        // Each entry is a plain Item whose use passes, whereas Minecraft gives ender pearls,
        // swords and bundles classes of their own.
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), new Item(properties));
    }
}
