package com.iflytek.ichang.im;

/**
 * A growable byte buffer for the IM socket: bytes are written at the end (size) and read from a
 * read position; ints are 4 bytes big-endian (the packet length prefix).
 */
public final class PacketBuffer {
    private byte[] data;
    private int readPos;
    private int writePos;

    PacketBuffer(int capacity) {
        data = new byte[capacity];
    }

    private void ensureCapacity(int more) {
        if (writePos + more > data.length) {
            byte[] bigger = new byte[Math.max(data.length * 2, writePos + more)];
            System.arraycopy(data, 0, bigger, 0, writePos);
            data = bigger;
        }
    }

    public void write(byte[] src, int offset, int length) {
        ensureCapacity(length);
        System.arraycopy(src, offset, data, writePos, length);
        writePos += length;
    }

    public void writeInt(int value) {
        ensureCapacity(4);
        data[writePos++] = (byte) (value >>> 24);
        data[writePos++] = (byte) (value >>> 16);
        data[writePos++] = (byte) (value >>> 8);
        data[writePos++] = (byte) value;
    }

    /** The int at the read position, not consumed. */
    public int peekInt() {
        return ((data[readPos] & 0xff) << 24) | ((data[readPos + 1] & 0xff) << 16)
                | ((data[readPos + 2] & 0xff) << 8) | (data[readPos + 3] & 0xff);
    }

    public void skipInt() {
        readPos += 4;
    }

    /** Copies length bytes from the read position to the start of dst and consumes them. */
    public void read(byte[] dst, int length) {
        System.arraycopy(data, readPos, dst, 0, length);
        readPos += length;
    }

    /** Drops the bytes already read, moving the rest to the start. */
    public void compact() {
        System.arraycopy(data, readPos, data, 0, writePos - readPos);
        writePos -= readPos;
        readPos = 0;
    }

    public void clear() {
        readPos = 0;
        writePos = 0;
    }

    /** Marks the first size bytes of array() as the content (written there directly). */
    public void setSize(int size) {
        readPos = 0;
        writePos = size;
    }

    public byte[] array() {
        return data;
    }

    /** Bytes written so far. */
    public int size() {
        return writePos;
    }

    public int readPosition() {
        return readPos;
    }

    public int readableBytes() {
        return writePos - readPos;
    }
}
