/*
 * When the chorus entry is clicked, logs analytics event HC_001 and then opens ChorusShowActivity
 * with the song selection screen's mode.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.album.ChorusShowActivity;
import com.iflytek.ichang.analytics.Analytics;

final class ChorusClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    ChorusClickListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent("HC_001");
        ChorusShowActivity.start(activity, activity.mode);
    }
}
