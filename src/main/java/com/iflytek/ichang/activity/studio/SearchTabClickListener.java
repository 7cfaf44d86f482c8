/*
 * Logs analytics event G002, then opens SearchCenterActivity with the current mode and 1 as its
 * last argument, where SearchClickListener passes 0.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * 打开搜索中心
 */
final class SearchTabClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SearchTabClickListener(SelectSongActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent("G002");
        SearchCenterActivity.startWithMode(activity, activity.mode, 1);
    }
}
