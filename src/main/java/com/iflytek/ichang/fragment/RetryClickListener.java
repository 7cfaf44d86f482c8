package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Retry button of the activity list's error hint: reloads from the first page.
 */
final class RetryClickListener implements View.OnClickListener {
    final ActivityListFragment fragment;

    RetryClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ActivityListFragment.startRefresh(fragment, true);
    }
}
