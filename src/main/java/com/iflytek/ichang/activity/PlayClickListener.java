package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Play/pause button of {@link RingtoneEditActivity}.
 */
final class PlayClickListener implements View.OnClickListener {
    final RingtoneEditActivity activity;

    PlayClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.playing) {
            activity.pausePlayback();
        } else {
            activity.resumePlayback();
        }
    }
}
