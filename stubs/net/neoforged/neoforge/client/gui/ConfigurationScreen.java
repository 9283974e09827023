// Stands in for NeoForge's generic config screen: one line a setting, its translated name and its value.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal("Configuration"));
        this.container = container;
    }

    public List<String> lines() {
        return container.getConfigs().values().stream().flatMap(spec -> spec.getValues().stream())
                .map(value -> Component.translatable(value.getTranslationKey()).getString() + ": " + value.get())
                .toList();
    }
}
