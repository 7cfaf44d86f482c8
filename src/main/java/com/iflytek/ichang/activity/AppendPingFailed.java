/*
 * Runnable for the UI thread that appends a fixed ping-failure line to the network test log.
 */
package com.iflytek.ichang.activity;

final class AppendPingFailed implements Runnable {
    final NetTestListener listener;

    AppendPingFailed(NetTestListener netTestListener) {
        listener = netTestListener;
    }

    @Override
    public final void run() {
        listener.task.activity.log.append("ping\uFF1A");
        listener.task.activity.log.append("\u5931\u8D25");
        listener.task.activity.log.append("\n");
    }
}
