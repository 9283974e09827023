package com.melberel.scratchcards;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The scratch card. Using it opens the card; nothing is consumed until the
 * card is claimed.
 */
public class ScratchCardItem extends Item {
    public ScratchCardItem(Item.Properties properties) {
        super(properties);
    }

    /** On the server, rolls (or reuses) the player's grid and sends it to their client. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the server player opens the card; the client's own copy of this call just succeeds.
        if (player instanceof ServerPlayer serverPlayer) {
            ScratchCardServer.openCard(serverPlayer, hand);
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
