package com.iflytek.ichang.fragment.ktv;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down on the song page: reloads the theme lists.
 */
final class KtvDiangeRefreshListener implements com.handmark.pulltorefresh.library.m<ListView> {
    final KtvDiangeFragment fragment;

    KtvDiangeRefreshListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> refreshView) {
        KtvDiangeFragment.loadThemeColumns(fragment);
    }
}
