/*
 * Defines a network payload that carries only an InteractionHand. TYPE names the payload, and
 * STREAM_CODEC writes the hand and rebuilds the record from it when reading.
 */
package com.melberel.scratchcards.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

public record ClaimScratchCardPayload(InteractionHand hand) implements CustomPacketPayload {
    /**
     * Namespaced id scratchcards:claim_scratch_card, which keeps this payload apart from
     * open_scratch_card.
     */
    public static final Type<ClaimScratchCardPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("scratchcards", "claim_scratch_card"));

    /**
     * Encodes the one enum field and decodes it straight into the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClaimScratchCardPayload> STREAM_CODEC =
            StreamCodec.composite(
                    NeoForgeStreamCodecs.enumCodec(InteractionHand.class), ClaimScratchCardPayload::hand,
                    ClaimScratchCardPayload::new
            );

    /**
     * Returns the shared static TYPE, so every instance reports the same id.
     */
    @Override
    public Type<ClaimScratchCardPayload> type() {
        return TYPE;
    }
}
