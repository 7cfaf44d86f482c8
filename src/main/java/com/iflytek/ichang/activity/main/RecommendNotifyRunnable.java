package com.iflytek.ichang.activity.main;

/** Asks, on the UI thread, for the recommend notice; its controller ends launch task 104. */
final class RecommendNotifyRunnable implements Runnable {
    final HomeActivity activity;

    RecommendNotifyRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.notifyController != null && !activity.isFinishing()) {
            activity.notifyController.requestRecommendNotify();
        }
    }
}
