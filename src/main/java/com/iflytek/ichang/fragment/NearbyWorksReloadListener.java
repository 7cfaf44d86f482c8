/*
 * Reload action that makes the nearby-works fragment call loadData(false), matching the empty-view
 * and retry click handlers.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * 重新加载侦听器
 */
final class NearbyWorksReloadListener implements ActionListener {
    final NearbyWorksFragment fragment;

    NearbyWorksReloadListener(NearbyWorksFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onAction() {
        fragment.loadData(false);
    }
}
