// Stands in for NeoForge's payload context: the player on whose connection the payload came.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
