package com.iflytek.ichang.fragment.ktv;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down on the theme lists: loads from the first page again.
 */
final class KtvColumnsRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {
    final KtvColumnsFragment fragment;

    KtvColumnsRefreshListener(KtvColumnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> refreshView) {
        KtvColumnsFragment.resetPageIndex(fragment);
        fragment.loadColumns();
    }
}
