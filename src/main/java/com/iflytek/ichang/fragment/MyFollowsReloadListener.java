/*
 * Reload action for the follows list: it calls refreshList.b(false) and then asks the fragment to
 * load its current page again.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * 重新加载侦听器
 */
final class MyFollowsReloadListener implements ActionListener {
    final MyFollowsListFragment fragment;

    MyFollowsReloadListener(MyFollowsListFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onAction() {
        fragment.refreshList.b(false);
        fragment.loadPage();
    }
}
