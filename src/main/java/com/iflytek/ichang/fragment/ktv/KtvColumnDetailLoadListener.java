package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ListController;

/**
 * Footer of a theme list's songs: the next page on demand or on retry; a finished load closes
 * the waiting dialog.
 */
final class KtvColumnDetailLoadListener implements ListController.Listener {
    final KtvColumnDetailFragment fragment;

    KtvColumnDetailLoadListener(KtvColumnDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        KtvColumnDetailFragment.loadMoreSongs(fragment);
    }

    @Override
    public final void onRefresh() {
        KtvColumnDetailFragment.loadMoreSongs(fragment);
    }

    @Override
    public final void onLoaded() {
        fragment.hideLoading();
    }
}
