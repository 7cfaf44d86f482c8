/*
 * When clicked, logs analytics event G004 and starts SingerSelectActivity with the song selection
 * screen's mode.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * 打开歌手选择页
 */
final class SingerSelectClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SingerSelectClickListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent("G004");
        SingerSelectActivity.start(activity, activity.mode);
    }
}
