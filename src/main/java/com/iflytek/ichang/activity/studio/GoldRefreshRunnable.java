package com.iflytek.ichang.activity.studio;

/**
 * Minute refresh of {@link SingForGoldActivity}'s battle dynamics: reloads them now, or on the next resume
 * while the screen is hidden.
 */
final class GoldRefreshRunnable implements Runnable {

    final SingForGoldActivity activity;

    GoldRefreshRunnable(SingForGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.paused) {
            activity.enableResumeRefresh();
        } else {
            activity.loadDynamics();
        }
    }
}
