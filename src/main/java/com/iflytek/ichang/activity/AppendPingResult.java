/*
 * Runnable for the UI thread that appends the measured ping time in milliseconds to the network
 * test log. For example, 35 gives the suffix "35ms".
 */
package com.iflytek.ichang.activity;

final class AppendPingResult implements Runnable {
    final NetTestListener listener;
    final long pingMs;

    AppendPingResult(NetTestListener netTestListener, long l) {
        listener = netTestListener;
        pingMs = l;
    }

    @Override
    public final void run() {
        listener.task.activity.log.append("ping media.example ");
        listener.task.activity.log.append((new StringBuilder()).append(pingMs).append("ms").toString());
        listener.task.activity.log.append("\n");
    }
}
