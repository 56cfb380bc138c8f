// Stand-in for Minecraft (not served here): codecs for plain values on a netty buffer.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(NbtIo::write, NbtIo::read);

    private ByteBufCodecs() {
    }

    public static void writeVarInt(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    public static int readVarInt(ByteBuf buffer) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buffer.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    /** UTF-8 text prefixed by its byte length; text longer than maxLength characters is refused. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buffer, text) -> {
            if (text.length() > maxLength) {
                throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            writeVarInt(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }, buffer -> {
            // The byte length is not checked before reading, and IllegalArgumentException is
            // thrown; Minecraft first refuses a length above three bytes per allowed character and
            // throws DecoderException.
            int length = readVarInt(buffer);
            String text = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (text.length() > maxLength) {
                throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
            }
            return text;
        });
    }
}
