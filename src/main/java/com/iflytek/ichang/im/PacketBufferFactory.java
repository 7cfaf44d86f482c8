package com.iflytek.ichang.im;

/** Makes the IM socket's packet buffers. */
public final class PacketBufferFactory {
    private PacketBufferFactory() {
    }

    public static PacketBuffer allocate(int capacity) {
        return new PacketBuffer(capacity);
    }
}
