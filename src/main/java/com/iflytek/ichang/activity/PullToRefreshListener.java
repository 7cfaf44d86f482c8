/*
 * On pull to refresh, resets the vie screen's page and reloads the data.
 */
package com.iflytek.ichang.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.views.LoadState;

/**
 * Resets the page and reloads the data on pull to refresh.
 */
final class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final CommonVieActivity activity;

    PullToRefreshListener(CommonVieActivity commonVieActivity) {
        activity = commonVieActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        // The page reset must come first, so loadData fetches the first page and the list is
        // cleared.
        activity.resetPage();

        // The loader is set to complete only when it is not loading.
        if (!activity.loader.isLoading()) {
            activity.loader.setState(LoadState.complete);
        }
        activity.loadData();
    }
}
