package com.iflytek.ichang.service;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background thread with a looper, shared by the player's handlers for work that must leave
 * the caller's thread.
 */
final class BackgroundLooper {
    private static HandlerThread thread;

    private BackgroundLooper() {
    }

    static synchronized Looper get() {
        if (thread == null) {
            thread = new HandlerThread("BackgroundLooper");
            thread.start();
        }
        return thread.getLooper();
    }
}
