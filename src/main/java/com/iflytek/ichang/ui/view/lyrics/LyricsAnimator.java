package com.iflytek.ichang.ui.view.lyrics;

/**
 * Spreads a scroll distance linearly over a duration (0: at once); nextOffset() gives the part
 * due since the last call.
 */
final class LyricsAnimator implements LyricsTimer {
    private float distance;
    private long duration;
    private long startTime;
    private float done;

    void setDistance(float distance) {
        this.distance = distance;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    void start() {
        startTime = System.currentTimeMillis();
        done = 0;
    }

    void reset() {
        distance = 0;
        done = 0;
    }

    @Override
    public float nextOffset() {
        float target = duration <= 0 ? distance
                : distance * Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
        float step = target - done;
        done = target;
        return step;
    }
}
