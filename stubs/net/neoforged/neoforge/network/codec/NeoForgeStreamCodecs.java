// Stands in for NeoForge's extra stream codecs.
package net.neoforged.neoforge.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class NeoForgeStreamCodecs {
    private NeoForgeStreamCodecs() {
    }

    public static <E extends Enum<E>> StreamCodec<RegistryFriendlyByteBuf, E> enumCodec(Class<E> type) {
        return StreamCodec.of((buffer, value) -> buffer.writeVarInt(value.ordinal()),
                buffer -> type.getEnumConstants()[buffer.readVarInt()]);
    }
}
