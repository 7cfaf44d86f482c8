package com.iflytek.ichang.fragment;

import android.widget.ListView;

/**
 * Pulls at both ends of the activity list: the start reloads, the end asks for the next page.
 */
final class ActivityLoadMoreListener implements com.handmark.pulltorefresh.library.n<ListView> {
    final ActivityListFragment fragment;

    ActivityLoadMoreListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        ActivityListFragment.startRefresh(fragment, false);
    }

    @Override
    public final void b() {
        ActivityListFragment.loadActivities(fragment, fragment.mode);
    }
}
