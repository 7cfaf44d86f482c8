/*
 * Handles the refresh action by turning off the list's refreshing state, showing the activity's
 * loading view, then asking the activity to load the page again.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * 刷新的监听
 */
final class FollowsRefreshListener implements ActionListener {

    final FollowsListActivity activity;

    FollowsRefreshListener(FollowsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.refreshListView.setRefreshing(false);
        activity.showLoading();
        activity.loadPage();
    }
}
