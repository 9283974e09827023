package com.melberel.scratchcards;

import com.melberel.scratchcards.network.ClaimScratchCardPayload;
import com.melberel.scratchcards.network.OpenScratchCardPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server side of the scratch flow: rolls a grid when a player opens a card,
 * remembers it, and pays out when the player asks to claim it.
 *
 * The grid is remembered per player until claimed, so closing the GUI
 * without scratching can't re-roll for a better grid.
 */
public final class ScratchCardServer {
    private ScratchCardServer() {
    }

    /** Rolled grid waiting for the player to scratch the card up. */
    private static final Map<UUID, ScratchGrid> PENDING = new ConcurrentHashMap<>();

    /** Rolls (or reuses) the player's grid and sends it to the client. */
    static void openCard(ServerPlayer player, InteractionHand hand) {
        // Reopening returns the stored grid. A new grid is rolled only after a claim or logout
        // removes the old one.
        ScratchGrid grid = PENDING.computeIfAbsent(player.getUUID(),
                id -> ScratchGrid.roll(player.getRandom(), player.level().enabledFeatures()));
        // The hand travels to the client and comes back in the claim, where it is checked again.
        PacketDistributor.sendToPlayer(player, new OpenScratchCardPayload(hand, grid.symbols()));
    }

    /** Server handler for a "scratch it up" packet. */
    static void handleClaim(ClaimScratchCardPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // Treat the client as hostile: only pay out if the given hand
        // really does hold a scratch card right now.
        ItemStack card = player.getItemInHand(payload.hand());
        if (!card.is(ScratchCards.SCRATCH_CARD.get())) {
            return;
        }
        // The hand check comes first, so a claim made without a card in hand keeps the grid. The
        // remove is atomic, so only one of two racing claims gets the grid.
        ScratchGrid grid = PENDING.remove(player.getUUID());
        if (grid == null) {
            return; // no open card, e.g. a double claim
        }
        // Exactly one card is consumed per claim, even from a stack.
        card.shrink(1);
        grid.winningItem().ifPresentOrElse(item -> payOut(player, item), () ->
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 0.6F, 1.0F));
    }

    /** How many of the item a win pays; the card's prize line shows the same count. */
    public static int prizeCount(Item item) {
        // With prizeAmount 0 or above the max stack size, the prize is one full stack. An
        // unstackable item always gives 1.
        return Config.PRIZE_AMOUNT.get() > 0 ? Math.min(Config.PRIZE_AMOUNT.get(), item.getDefaultMaxStackSize())
                : item.getDefaultMaxStackSize();
    }

    private static void payOut(ServerPlayer player, Item item) {
        ItemStack prize = new ItemStack(item, prizeCount(item));
        int count = prize.getCount();
        // Read count and name before handing the stack over; adding it to
        // the inventory shrinks it.
        Component name = prize.getHoverName();
        // Whatever the inventory could not take stays in prize and is dropped at the player's
        // feet, where it can be picked up immediately.
        if (!player.getInventory().add(prize) && !prize.isEmpty()) {
            ItemEntity drop = new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), prize);
            drop.setNoPickUpDelay();
            player.level().addFreshEntity(drop);
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.0F);
        player.displayClientMessage(
                Component.translatable("message.scratchcards.win", count, name), true);
    }

    /**
     * Called on logout so the map does not keep grids of players who left. After they rejoin, a
     * fresh grid is rolled.
     */
    static void forget(Player player) {
        PENDING.remove(player.getUUID());
    }
}
