package com.melberel.scratchcards.client;

import com.melberel.scratchcards.network.OpenScratchCardPayload;

import net.minecraft.client.Minecraft;

/**
 * Client-only entry points for the scratch-card screen.
 */
public final class ScratchCardsClient {

    private ScratchCardsClient() {
    }

    /** Opens the scratch screen for a freshly drawn card. */
    public static void openCard(OpenScratchCardPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // Re-delivery for the card already on screen must not rebuild it
        // from scratch and wipe the player's progress.
        if (minecraft.screen instanceof ScratchCardScreen open
                && open.isShowing(payload.hand(), payload.symbols())) {
            return;
        }
        // Any other open packet replaces the current screen with a fresh, fully covered card.
        minecraft.setScreen(new ScratchCardScreen(payload.hand(), payload.symbols()));
    }
}
