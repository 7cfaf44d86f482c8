/*
 * Retry click handler that ignores the clicked view and calls loadData(false) on the nearby-works
 * fragment, like its reload and empty-view listeners.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 重试事件侦听器
 */
final class NearbyWorksRetryClickListener implements View.OnClickListener {
    final NearbyWorksFragment fragment;

    NearbyWorksRetryClickListener(NearbyWorksFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.loadData(false);
    }
}
