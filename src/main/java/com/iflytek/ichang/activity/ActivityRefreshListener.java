package com.iflytek.ichang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down on the list of {@link ActivityListActivity}: reloads the first page.
 */
final class ActivityRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {
    final ActivityListActivity activity;

    ActivityRefreshListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> refreshView) {
        activity.refresh(false);
    }
}
