/*
 * Connects the pull-to-refresh gesture on the follows list to the activity's resetPageAndLoad, so
 * pulling down reloads from a reset page. The PullToRefreshBase argument is not used.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FollowsPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FollowsListActivity activity;

    FollowsPullRefreshListener(FollowsListActivity followsListActivity) {
        this.activity = followsListActivity;
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.resetPageAndLoad();
    }
}
