/*
 * Retry click handler that reloads only the recommend list data through loadData. The
 * pull-to-refresh listener, by contrast, also reloads the banners.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 重试事件侦听器
 */
final class RecommendRetryClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    RecommendRetryClickListener(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.loadData();
    }
}
