package com.iflytek.ichang.fragment;

/**
 * First load of the activity list, posted once the listeners are set.
 */
final class ActivityDelayedLoader implements Runnable {
    final ActivityListFragment fragment;

    ActivityDelayedLoader(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ActivityListFragment.startRefresh(fragment, false);
    }
}
