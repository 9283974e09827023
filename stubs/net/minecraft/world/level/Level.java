// Stands in for Minecraft's world: keeps the sounds played and the entities added so that they can be read back.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;

public class Level {
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ItemEntity> entities = new ArrayList<>();
    private final FeatureFlagSet enabledFeatures;

    public Level(FeatureFlagSet enabledFeatures) {
        this.enabledFeatures = enabledFeatures;
    }

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(sound);
    }

    public void addFreshEntity(ItemEntity entity) {
        entities.add(entity);
    }
}
