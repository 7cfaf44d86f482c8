/*
 * Logs analytics event G0011, then starts DownloadedActivity with the song selection screen as
 * context and its current mode.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * 打开已下载页
 */
final class DownloadedClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    DownloadedClickListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent("G0011");
        DownloadedActivity.start(activity, activity.mode);
    }
}
