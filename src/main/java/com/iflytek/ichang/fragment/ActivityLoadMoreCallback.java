package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * Footer of the activity list reached or tapped: asks for the next page.
 */
final class ActivityLoadMoreCallback implements ActionListener {
    final ActivityListFragment fragment;

    ActivityLoadMoreCallback(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        ActivityListFragment.loadActivities(fragment, fragment.mode);
    }
}
