/*
 * Receives progress events from the network test and turns each into a Runnable posted to the
 * activity's UI thread, which appends to the shared log or moves the progress bar. Each callback
 * first checks task.cancelled, so nothing reaches the UI after cancellation. Ping callbacks also
 * store the ping time, or 0, in activity.startTime for NetTestFinish to send.
 */
package com.iflytek.ichang.activity;

import com.iflytek.aichang.tv.dnstools.ProgressListener;

final class NetTestListener implements ProgressListener {
    final NetTestThread task;

    NetTestListener(NetTestThread thread) {
        task = thread;
    }

    @Override
    public final void onStart() {
        if (task.cancelled) {
            return;
        } else {
            task.activity.runOnUiThread(new AppendNetworkInfo(this));
            return;
        }
    }

    @Override
    public final void onPingSuccess(long l) {
        if (task.cancelled) {
            return;
        } else {
            task.activity.startTime = l;
            task.activity.runOnUiThread(new AppendPingResult(this, l));
            return;
        }
    }

    @Override
    public final void onPingFailed() {
        if (task.cancelled) {
            return;
        } else {
            task.activity.startTime = 0L;
            task.activity.runOnUiThread(new AppendPingFailed(this));
            return;
        }
    }

    @Override
    public final void onDownloadSpeed(long l, long l1, long l2) {
        if (task.cancelled) {
            return;
        } else {
            // The first two arguments are swapped on purpose: the constructor takes end time
            // before start time, so l is the start and l1 the end.
            task.activity.runOnUiThread(new AppendDownloadSpeed(this, l1, l, l2));
            return;
        }
    }

    @Override
    public final void onFinalDownloadSpeed(long l, long l1, long l2) {
        if (task.cancelled) {
            return;
        } else {
            task.activity.runOnUiThread(new AppendDownloadSpeedNoLine(this, l1, l, l2));
            return;
        }
    }

    @Override
    public final void onProgress(long l, long l1) {
        // l2 is the time since the test began (l). For example, l = 1000 and l1 = 3500 give 2500.
        long l2 = l1 - l;
        if (task.cancelled) {
            return;
        }
        // throttle UI updates to one every 200 ms, always pushing once the 5 s cap is reached
        if (l1 - task.elapsed >= 200L || l2 >= 5000L) {
            task.activity.runOnUiThread(new UpdateProgress(this, l2));
            // task.elapsed stores the time of the last push. With task.elapsed = 1050, a call at
            // l1 = 1300 pushes because 250 >= 200, while l1 = 1200 does not.
            task.elapsed = l1;
        }
    }
}
