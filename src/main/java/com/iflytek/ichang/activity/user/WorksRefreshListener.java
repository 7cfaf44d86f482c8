package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pull-to-refresh of the works list: reloads from page 1.
 */
final class WorksRefreshListener implements m<ListView> {
    final MyWorksListActivity activity;

    WorksRefreshListener(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.loadWorks(true);
    }
}
