// Stands in for Minecraft's creative tab keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
    /**
     * Only these three tab keys exist here; Minecraft has many more.
     */
    public static final List<ResourceKey<CreativeModeTab>> TABS =
            List.of(key("building_blocks"), TOOLS_AND_UTILITIES, key("combat"));

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> key(String path) {
        return new ResourceKey<>(ResourceLocation.parse(path));
    }
}
