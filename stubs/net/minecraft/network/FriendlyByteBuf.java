// Stand-in for Minecraft (the host): the byte buffer packets are written to and read from. Strings
// are UTF-8 with a length prefix; one longer than its maximum fails on write and on read.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data = new byte[0];
    private int readIndex;

    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        // The game throws Netty's EncoderException here and also checks the encoded byte count;
        // this stub throws IllegalArgumentException and checks only the character count.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        out.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        // Where this stub throws IllegalStateException, the game throws Netty's DecoderException.
        if (length > maxLength * 3 || length < 0) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        String text = new String(readBytes(length), StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        return text;
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        m_130130_(value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    public FriendlyByteBuf m_130089_(int[] values) {
        m_130130_(values.length);
        for (int value : values) m_130130_(value);
        return this;
    }

    public int[] m_130100_() {
        // The game first checks the count against the readable bytes and rejects a count that is
        // too large; this stub allocates whatever count it reads.
        int[] values = new int[m_130242_()];
        for (int index = 0; index < values.length; index++) values[index] = m_130242_();
        return values;
    }

    private void writeByte(int value) {
        out.write(value);
    }

    private byte readByte() {
        return readBytes(1)[0];
    }

    private byte[] readBytes(int length) {
        if (data.length != out.size()) data = out.toByteArray();
        if (readIndex + length > data.length) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        byte[] bytes = java.util.Arrays.copyOfRange(data, readIndex, readIndex + length);
        readIndex += length;
        return bytes;
    }
}
