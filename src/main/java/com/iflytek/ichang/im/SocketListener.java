package com.iflytek.ichang.im;

import java.io.IOException;

/**
 * Events of the IM socket: connected, a packet (or a piece of a long one; last is true on its
 * final piece) read, and one side idle too long.
 */
public interface SocketListener {
    void onConnected();

    void onReceive(PacketBuffer data, boolean last);

    void onIdle(SocketClient client, IdleState state) throws IOException;
}
