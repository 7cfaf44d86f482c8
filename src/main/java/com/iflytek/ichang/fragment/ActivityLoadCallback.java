package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Tap on the activity list's footer after a failed page: asks for that page again.
 */
final class ActivityLoadCallback implements View.OnClickListener {
    final ActivityListFragment fragment;

    ActivityLoadCallback(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ActivityListFragment.loadActivities(fragment, fragment.mode);
    }
}
