package com.melberel.scratchcards.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Registers a config screen factory for the mod, so its settings can be
 * edited in-game from the Mods list.
 */
@Mod(value = "scratchcards", dist = Dist.CLIENT)
public class ScratchCardsConfigScreen {

    public ScratchCardsConfigScreen(ModContainer container) {
        // Registered only on the client. The factory builds NeoForge's generic configuration
        // screen for this mod.
        container.registerExtensionPoint(IConfigScreenFactory.class,
                ConfigurationScreen::new);
    }
}
