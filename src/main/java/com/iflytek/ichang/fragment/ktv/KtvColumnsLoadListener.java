package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ListController;

/**
 * Footer of the theme lists: next page, reload from the first page, and the end of a load.
 */
final class KtvColumnsLoadListener implements ListController.Listener {
    final KtvColumnsFragment fragment;

    KtvColumnsLoadListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        fragment.loadColumns();
    }

    @Override
    public final void onRefresh() {
        KtvColumnsFragment.resetPageIndex(fragment);
        fragment.loadColumns();
    }

    @Override
    public final void onLoaded() {
        fragment.pullListView.o();
    }
}
