package com.iflytek.ichang.utils;

/**
 * Makes the task CountdownTimer posts for each remaining second (0 at the end). Subclasses
 * override one of the two names; each falls back to the other.
 */
public abstract class CountdownListener {
    public Runnable createTick(int remainingSeconds) {
        return getRunnable(remainingSeconds);
    }

    public Runnable getRunnable(int remainingSeconds) {
        return createTick(remainingSeconds);
    }
}
