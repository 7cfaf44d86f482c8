/*
 * Pull-to-refresh callback for FilterDynamicListActivity's ListView. It calls loadDynamics(true),
 * the same call the reload button makes, whereas the refresh button and the retry action pass
 * false.
 */
package com.iflytek.ichang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FilterDynamicPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FilterDynamicListActivity activity;

    FilterDynamicPullRefreshListener(FilterDynamicListActivity filterDynamicListActivity) {
        this.activity = filterDynamicListActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.loadDynamics(true);
    }
}
