/*
 * On a click, turns off load-more on the refresh list, shows the loading state and asks the
 * follows activity to load a page. The clicked view is ignored.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class FollowsFilterClickListener implements View.OnClickListener {
    final FollowsListActivity activity;

    FollowsFilterClickListener(FollowsListActivity followsListActivity) {
        this.activity = followsListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.refreshListView.setLoadMore(false);
        this.activity.showLoading();
        this.activity.loadPage();
    }
}
