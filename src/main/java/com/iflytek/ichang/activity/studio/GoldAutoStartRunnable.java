/*
 * When run, loads the gold battle dynamics, unless the screen has been paused by then.
 */
package com.iflytek.ichang.activity.studio;

final class GoldAutoStartRunnable implements Runnable {
    final SingForGoldActivity activity;

    GoldAutoStartRunnable(SingForGoldActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        if (!activity.paused) {
            activity.loadDynamics();
        }
    }
}
