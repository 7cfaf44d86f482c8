package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ListController;

/**
 * Page requests of the activity list's footer: next page, reload, and the end of a load.
 */
final class ActivityLoadCallback implements ListController.Listener {
    final ActivityListFragment fragment;

    ActivityLoadCallback(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        ActivityListFragment.loadActivities(fragment, fragment.mode);
    }

    @Override
    public final void onRefresh() {
        ActivityListFragment.startRefresh(fragment, false);
    }

    @Override
    public final void onLoaded() {
        fragment.refreshList.o();
    }
}
