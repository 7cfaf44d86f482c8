/*
 * Runnable for the UI thread that appends one labelled download-speed entry to the network test
 * activity's shared log and then a newline, so the next entry starts on its own line.
 */
package com.iflytek.ichang.activity;

final class AppendDownloadSpeed implements Runnable {
    final NetTestListener listener;
    final long endTime;
    final long startTime;
    final long bytes;

    AppendDownloadSpeed(NetTestListener netTestListener, long l, long l1, long l2) {
        listener = netTestListener;
        endTime = l;
        startTime = l1;
        bytes = l2;
    }

    @Override
    public final void run() {
        listener.task.activity.log.append("\u4e0b\u8f7d\u901f\u5ea6\uff1a");
        long l = endTime - startTime;
        // Whole kilobytes are divided by seconds as a float. For example, 512000 bytes over 2000
        // ms gives 500 / 2.0 = 250 kb/s. A zero interval divides by 0.0, and the cast then yields
        // Long.MAX_VALUE.
        long l2 = (long) (bytes / 1024L / (l / 1000.0F));
        listener.task.activity.log.append((new StringBuilder()).append(l2).append("kb/s").toString());
        listener.task.activity.log.append("\n");
    }
}
