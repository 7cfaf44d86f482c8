/*
 * Runnable for the UI thread that sets the test progress bar to the elapsed milliseconds, capped
 * at 5000.
 */
package com.iflytek.ichang.activity;

final class UpdateProgress implements Runnable {
    final NetTestListener listener;
    final long elapsedMs;

    UpdateProgress(NetTestListener netTestListener, long l) {
        listener = netTestListener;
        elapsedMs = l;
    }

    @Override
    public final void run() {
        // The cast comes before the clamp. For example, 7200 ms becomes 5000 and 3100 stays 3100.
        int i = (int) elapsedMs;
        if (i >= 5000)
            i = 5000;
        listener.task.activity.progressBar.setProgress(i);
    }
}
