/*
 * Logs analytics event G001, then opens SearchCenterActivity with the current mode and 0 as its
 * last argument, where SearchTabClickListener passes 1.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * 打开搜索中心
 */
final class SearchClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SearchClickListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent("G001");
        SearchCenterActivity.startWithMode(activity, activity.mode, 0);
    }
}
