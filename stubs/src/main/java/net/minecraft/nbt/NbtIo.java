// Stand-in for Minecraft (not served here): writes a compound tag to a buffer or a file in binary and reads it back.
package net.minecraft.nbt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

public final class NbtIo {
    private NbtIo() {
    }

    public static void write(ByteBuf buffer, CompoundTag tag) {
        // The root is written as a bare payload, with no leading type id or name as in Minecraft's
        // binary NBT.
        writePayload(buffer, tag);
    }

    public static CompoundTag read(ByteBuf buffer) {
        return (CompoundTag) readPayload(buffer, Tag.TAG_COMPOUND);
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        ByteBuf buffer = Unpooled.buffer();
        write(buffer, tag);
        Files.write(file, ByteBufUtil.getBytes(buffer));
    }

    public static CompoundTag read(Path file) throws IOException {
        return read(Unpooled.wrappedBuffer(Files.readAllBytes(file)));
    }

    private static void writeString(ByteBuf buffer, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // A four-byte length and standard UTF-8 are used, whereas Minecraft writes an unsigned
        // short length and modified UTF-8.
        buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes);
    }

    private static String readString(ByteBuf buffer) {
        return buffer.readCharSequence(buffer.readInt(), StandardCharsets.UTF_8).toString();
    }

    private static void writePayload(ByteBuf buffer, Tag tag) {
        if (tag instanceof CompoundTag c) {
            for (String key : c.getAllKeys()) {
                Tag child = c.get(key);
                buffer.writeByte(child.getId());
                writeString(buffer, key);
                writePayload(buffer, child);
            }
            buffer.writeByte(0);
        } else if (tag instanceof ListTag l) {
            buffer.writeByte(l.getElementType());
            buffer.writeInt(l.size());
            for (Tag child : l) writePayload(buffer, child);
        } else if (tag instanceof StringTag s) {
            writeString(buffer, s.getAsString());
        } else {
            Number n = ((NumericTag) tag).value();
            switch (tag.getId()) {
                case Tag.TAG_BYTE -> buffer.writeByte(n.byteValue());
                case Tag.TAG_INT -> buffer.writeInt(n.intValue());
                case Tag.TAG_LONG -> buffer.writeLong(n.longValue());
                case Tag.TAG_FLOAT -> buffer.writeFloat(n.floatValue());
                default -> buffer.writeDouble(n.doubleValue());
            }
        }
    }

    /**
     * No depth or size limit is kept while reading, unlike Minecraft, which counts both through
     * its NbtAccounter.
     */
    private static Tag readPayload(ByteBuf buffer, int id) {
        switch (id) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag c = new CompoundTag();
                for (byte child = buffer.readByte(); child != 0; child = buffer.readByte()) {
                    String key = readString(buffer);
                    c.put(key, readPayload(buffer, child));
                }
                return c;
            }
            case Tag.TAG_LIST -> {
                int type = buffer.readByte();
                int size = buffer.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < size; i++) l.add(readPayload(buffer, type));
                return l;
            }
            case Tag.TAG_STRING -> {
                return StringTag.valueOf(readString(buffer));
            }
            case Tag.TAG_BYTE -> {
                return new NumericTag(buffer.readByte(), id);
            }
            case Tag.TAG_INT -> {
                return new NumericTag(buffer.readInt(), id);
            }
            case Tag.TAG_LONG -> {
                return new NumericTag(buffer.readLong(), id);
            }
            case Tag.TAG_FLOAT -> {
                return new NumericTag(buffer.readFloat(), id);
            }
            case Tag.TAG_DOUBLE -> {
                return new NumericTag(buffer.readDouble(), id);
            }
            default -> throw new IllegalArgumentException("Unknown tag type " + id);
        }
    }
}
