// Stands in for Minecraft's packet buffer: a plain growable byte buffer of variable-length ints.
package net.minecraft.network;

import java.util.Arrays;

public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writerIndex;
    private int readerIndex;

    public void writeVarInt(int value) {
        // Seven bits a byte, low bits first; the top bit says that another byte follows.
        do {
            if (writerIndex == bytes.length) {
                bytes = Arrays.copyOf(bytes, bytes.length * 2);
            }
            bytes[writerIndex++] = (byte) ((value & 0x7F) | (value >>> 7 != 0 ? 0x80 : 0));
            value >>>= 7;
        } while (value != 0);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (readerIndex == writerIndex) {
                throw new IndexOutOfBoundsException("Read past the end of the buffer");
            }
            byte next = bytes[readerIndex++];
            value |= (next & 0x7F) << shift;
            if (next >= 0) {
                return value;
            }
        }
    }
}
