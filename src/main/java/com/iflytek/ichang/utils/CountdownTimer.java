package com.iflytek.ichang.utils;

import android.os.Handler;

/**
 * A 60-second countdown for "get the code again" buttons: every second it posts the listener's
 * task for the seconds left to the handler, down to 0.
 */
public final class CountdownTimer implements Runnable {
    public static final int SECONDS = 60;

    private final Handler handler;
    private final CountdownListener listener;
    private int remaining;

    public CountdownTimer(Handler handler, CountdownListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(this);
        remaining = SECONDS + 1;
        run();
    }

    public void restart() {
        start();
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        remaining--;
        handler.post(listener.createTick(Math.max(remaining, 0)));
        if (remaining > 0) {
            handler.postDelayed(this, 1000L);
        }
    }
}
