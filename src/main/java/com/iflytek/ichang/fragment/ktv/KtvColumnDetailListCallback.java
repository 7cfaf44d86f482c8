package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ActionListener;

/**
 * End of a theme list's songs reached: loads the next page.
 */
final class KtvColumnDetailListCallback implements ActionListener {
    final KtvColumnDetailFragment fragment;

    KtvColumnDetailListCallback(KtvColumnDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        KtvColumnDetailFragment.loadMoreSongs(fragment);
    }
}
