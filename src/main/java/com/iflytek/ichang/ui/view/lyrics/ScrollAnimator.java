package com.iflytek.ichang.ui.view.lyrics;

/**
 * Moves an offset from 0 to a distance over 300 ms (decelerating); each run() reports the offset
 * for the current time to the callback.
 */
final class ScrollAnimator {
    private static final long DURATION = 300L;
    private final ScrollCallback callback;
    private int distance;
    private long startTime;
    private volatile boolean active;

    ScrollAnimator(ScrollCallback callback) {
        this.callback = callback;
    }

    void start(int distance) {
        this.distance = distance;
        startTime = System.currentTimeMillis();
        active = true;
    }

    void cancel() {
        active = false;
    }

    boolean isActive() {
        return active;
    }

    void run() {
        float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) DURATION);
        float eased = 1f - (1f - t) * (1f - t);
        callback.onOffsetChanged((int) (distance * eased));
        if (t >= 1f) {
            active = false;
        }
    }
}
