/*
 * Pull-to-refresh listener for the recommend ListView. Its callback a reloads the banners and then
 * the main list data, ignoring the refresh view passed in.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

final class RecommendRefreshListener implements m<ListView> {
    final RecommendFragment fragment;

    RecommendRefreshListener(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void a(final PullToRefreshBase<ListView> refreshView) {
        fragment.loadBanners();
        fragment.loadData();
    }
}
