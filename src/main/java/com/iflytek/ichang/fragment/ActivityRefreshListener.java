package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down on the activity list: reloads the first page.
 */
final class ActivityRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {
    final ActivityListFragment fragment;

    ActivityRefreshListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> refreshView) {
        ActivityListFragment.startRefresh(fragment, false);
    }
}
