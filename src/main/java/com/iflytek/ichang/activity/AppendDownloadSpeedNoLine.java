/*
 * Runnable that appends the same labelled speed entry as AppendDownloadSpeed but adds no newline,
 * so whatever is appended next stays on this line.
 */
package com.iflytek.ichang.activity;

final class AppendDownloadSpeedNoLine implements Runnable {
    final NetTestListener listener;
    final long endTime;
    final long startTime;
    final long bytes;

    AppendDownloadSpeedNoLine(NetTestListener netTestListener, long l, long l1, long l2) {
        listener = netTestListener;
        endTime = l;
        startTime = l1;
        bytes = l2;
    }

    @Override
    public final void run() {
        listener.task.activity.log.append("\u4e0b\u8f7d\u901f\u5ea6\uff1a");
        long l = endTime - startTime;
        // Integer division drops any partial kilobyte before the float divide. For example, 1500
        // bytes over 500 ms gives 1 / 0.5 = 2 kb/s.
        long l2 = (long) (bytes / 1024L / (l / 1000.0F));
        listener.task.activity.log.append((new StringBuilder()).append(l2).append("kb/s").toString());
    }
}
