/*
 * Handles a click on the cappella entry of the song selection screen. It logs analytics event
 * G0013, then starts CappellaActivity with the screen's current mode.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class CappellaClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    CappellaClickListener(SelectSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent("G0013");

        CappellaActivity.start(activity, activity.mode);
    }
}
