// Stands in for Minecraft's sounds: the six that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent VILLAGER_NO = sound("entity.villager.no");
    public static final SoundEvent PLAYER_LEVELUP = sound("entity.player.levelup");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = sound("entity.experience_orb.pickup");
    public static final SoundEvent BRUSH_GENERIC = sound("item.brush.brushing.generic");
    public static final SoundEvent BRUSH_SAND = sound("item.brush.brushing.sand");
    public static final SoundEvent BRUSH_GRAVEL = sound("item.brush.brushing.gravel");

    private SoundEvents() {
    }

    /**
     * Unlike Minecraft, the event is never put into the sound registry.
     */
    private static SoundEvent sound(String path) {
        return new SoundEvent(ResourceLocation.parse(path));
    }
}
