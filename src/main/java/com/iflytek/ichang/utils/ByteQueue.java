package com.iflytek.ichang.utils;

/**
 * Growable FIFO of bytes for audio frames. put appends at the write index, take and drain
 * consume from the read index; compact moves the unread bytes to the front.
 */
public final class ByteQueue {
    private byte[] data;
    private int readIndex;
    private int writeIndex;

    private ByteQueue(int capacity) {
        data = new byte[capacity];
    }

    public static ByteQueue allocate(int capacity) {
        return new ByteQueue(capacity);
    }

    /** Appends count bytes of buf, growing the store when needed. */
    public synchronized void put(byte[] buf, int count) {
        if (count <= 0) {
            return;
        }
        if (writeIndex + count > data.length) {
            byte[] bigger = new byte[Math.max(data.length << 1, writeIndex + count)];
            System.arraycopy(data, 0, bigger, 0, writeIndex);
            data = bigger;
        }
        System.arraycopy(buf, 0, data, writeIndex, count);
        writeIndex += count;
    }

    /** Reads up to buf.length bytes; -1 when the queue is empty. */
    public synchronized int take(byte[] buf) {
        if (readIndex >= writeIndex) {
            return -1;
        }
        return drain(buf, buf.length);
    }

    /** Reads up to max bytes into buf; the count read (-1 when empty, as take). */
    public synchronized int drain(byte[] buf, int max) {
        int n = Math.min(Math.min(max, buf.length), writeIndex - readIndex);
        if (readIndex >= writeIndex) {
            return -1;
        }
        System.arraycopy(data, readIndex, buf, 0, n);
        readIndex += n;
        return n;
    }

    public synchronized int size() {
        return writeIndex - readIndex;
    }

    public synchronized void compact() {
        int n = writeIndex - readIndex;
        if (readIndex > 0) {
            System.arraycopy(data, readIndex, data, 0, n);
            readIndex = 0;
            writeIndex = n;
        }
    }

    public synchronized void clear() {
        readIndex = 0;
        writeIndex = 0;
    }
}
