/*
 * Defines a network payload that pairs an InteractionHand with a list of items. STREAM_CODEC
 * writes the hand and then the list, and reads them back in that order into a new record.
 */
package com.melberel.scratchcards.network;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

public record OpenScratchCardPayload(InteractionHand hand, List<Item> symbols) implements CustomPacketPayload {
    public static final Type<OpenScratchCardPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("scratchcards", "open_scratch_card"));

    /**
     * The order of the codec fields fixes the wire order: hand first, then symbols, matching the
     * constructor's parameters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenScratchCardPayload> STREAM_CODEC =
            StreamCodec.composite(
                    NeoForgeStreamCodecs.enumCodec(InteractionHand.class), OpenScratchCardPayload::hand,
                    ByteBufCodecs.registry(Registries.ITEM).apply(ByteBufCodecs.list()), OpenScratchCardPayload::symbols,
                    OpenScratchCardPayload::new
            );

    @Override
    public Type<OpenScratchCardPayload> type() {
        return TYPE;
    }
}
