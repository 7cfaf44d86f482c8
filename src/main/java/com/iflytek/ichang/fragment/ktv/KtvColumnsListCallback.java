package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ichang.views.ActionListener;

/**
 * End of the theme lists reached: loads the next page.
 */
final class KtvColumnsListCallback implements ActionListener {
    final KtvColumnsFragment fragment;

    KtvColumnsListCallback(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        fragment.loadColumns();
    }
}
