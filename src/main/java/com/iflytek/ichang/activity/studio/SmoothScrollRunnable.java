package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Animates a value from 1 to a target value on a Handler and reports each step to a listener.
 */
public final class SmoothScrollRunnable implements Runnable {

    private Interpolator interpolator;
    private int startValue;
    private int endValue;
    private boolean running = false;
    private int lastValue = -1;
    private long startTime = -1;
    private Handler handler;
    private ScrollListener listener;

    private int duration;

    private SmoothScrollRunnable(Handler handler, ScrollListener listener, Interpolator interpolator) {
        this.handler = handler;
        this.listener = listener;
        this.interpolator = interpolator;
    }

    public SmoothScrollRunnable(Handler handler, ScrollListener listener) {
        this(handler, listener, new LinearInterpolator());
    }

    public final void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {

        /**
         * Only set startTime if this is the first time we're starting, else
         * actually calculate the delta
         */
        if (startTime < 0) {
            startTime = System.currentTimeMillis();
        } else {

            // Elapsed time is scaled to 0..1000 and clamped. For example, 150 ms into a 300 ms run
            // gives 500.
            long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            float diff = endValue - startValue;
            final int deltaY = Math.round((diff * interpolator.getInterpolation(normalizedTime / 1000f)));
            // The value runs from 1 up to startValue. For example, with startValue 61 at halfway,
            // diff is -60, deltaY is -30, and newValue is 31.
            final int newValue = endValue - deltaY;

            // Only changed values are reported, so fast ticks don't repeat the same height.
            if (listener != null && newValue != lastValue) {
                lastValue = newValue;
                listener.onHeightChanged(lastValue);
            }
            // Reaching the target calls onActionEnd, and the check below then stops reposting.
            if (lastValue == startValue) {
                if (listener != null) {
                    listener.onActionEnd();
                }
            }
        }

        // If we're not at the target value, keep going...
        if (running && startValue != lastValue) {
            handler.post(this);
        }
    }

    // The value always starts at 1; from is the target value, to the duration in ms.
    public final void startScroll(int from, int to) {
        Log.i(SmoothScrollRunnable.class.getSimpleName(), String.format("from %d to %d", 1, from));
        // The duration must be positive, which also keeps the division in run() off zero. A null
        // handler sets running but posts nothing.
        if (to > 0) {
            running = true;

            if (handler != null) {
                // Reset here so the first run() only records the start time.
                startTime = -1;
                lastValue = -1;
                startValue = from;
                endValue = 1;
                duration = to;
                handler.post(this);
            }
        }
    }

    /**
     * Stops reposting. onActionEnd is not called.
     */
    public final void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

}
