// Stands in for NeoForge's packet sending: encodes a payload to bytes, decodes it and runs the other side's handler.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_CLIENT, payload, player);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_SERVER, payload, Minecraft.getInstance().getConnection().player());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Handler<?>> handlers,
            T payload, Player player) {
        PayloadRegistrar.Handler<T> handler = (PayloadRegistrar.Handler<T>) handlers.get(payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        // The handler runs before the send call returns, on the sending thread, where NeoForge
        // queues the bytes on the connection.
        handler.codec().encode(buffer, payload);
        handler.handler().accept(handler.codec().decode(buffer), () -> player);
    }
}
