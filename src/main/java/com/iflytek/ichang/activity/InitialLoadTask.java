package com.iflytek.ichang.activity;

/**
 * First load of {@link ActivityListActivity}, posted once the listeners are set.
 */
final class InitialLoadTask implements Runnable {
    final ActivityListActivity activity;

    InitialLoadTask(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refresh(false);
    }
}
