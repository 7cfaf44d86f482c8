/*
 * Logs analytics event JB001 and starts SingForGoldActivity from the song selection screen; the
 * screen's mode is not passed on.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

/**
 * 唱歌赚钱
 */
final class SingForGoldClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    SingForGoldClickListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent("JB001");
        SingForGoldActivity.start(activity);
    }
}
