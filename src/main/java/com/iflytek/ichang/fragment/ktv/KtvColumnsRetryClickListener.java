package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * Retry on the failed-load view of the theme lists: loads from the first page again.
 */
final class KtvColumnsRetryClickListener implements View.OnClickListener {
    final KtvColumnsFragment fragment;

    KtvColumnsRetryClickListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KtvColumnsFragment.resetPageIndex(fragment);
        fragment.loadColumns();
    }
}
