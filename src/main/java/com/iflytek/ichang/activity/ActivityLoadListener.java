package com.iflytek.ichang.activity;

import com.iflytek.ichang.fragment.LoadListener;

/**
 * Mode picked in the dropdown of {@link ActivityListActivity}: reloads the list in that mode.
 */
final class ActivityLoadListener implements LoadListener {
    final ActivityListActivity activity;

    ActivityLoadListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad(String mode) {
        activity.currentMode = mode;
        activity.refresh(true);
    }
}
