package com.iflytek.ichang.im;

import java.io.IOException;

/**
 * The IM socket's heartbeat check: while connected, a side quiet for longer than the retry
 * policy allows is reported to the socket listener (nothing read: READER_IDLE, the connection is
 * taken as lost; nothing sent: WRITER_IDLE, a heartbeat is sent).
 */
final class SocketHeartbeat implements HeartbeatAction {
    private final SocketClient client;

    SocketHeartbeat(SocketClient client) {
        this.client = client;
    }

    @Override
    public void onHeartbeat() {
        SocketListener listener = client.listener;
        if (listener == null || client.state != ConnectState.runing || !client.isConnected()) {
            return;
        }
        long now = System.currentTimeMillis();
        long lastRead = client.lastReadTime != 0 ? client.lastReadTime : client.lastSendTime;
        try {
            if (lastRead != 0 && now - lastRead > client.retryPolicy.readerIdleTime) {
                listener.onIdle(client, IdleState.READER_IDLE);
            } else if (now - client.lastSendTime > client.retryPolicy.writerIdleTime) {
                listener.onIdle(client, IdleState.WRITER_IDLE);
            }
        } catch (IOException e) {
            client.closeSocket();
        }
    }
}
