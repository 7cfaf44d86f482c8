package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down on the works list: reloads from the first page.
 */
final class WorksListPullListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final WorksListFragment fragment;

    WorksListPullListener(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.reloadWorks();
    }
}
