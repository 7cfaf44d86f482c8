package com.iflytek.ichang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Background music stopped, paused or restarted while {@link WorksDetailsActivity} is open: the header's
 * play state is redrawn.
 */
final class PlaybackReceiver extends BroadcastReceiver {
    final WorksDetailsActivity activity;

    PlaybackReceiver(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing() && activity.header != null) {
            activity.header.refresh();
            // After the playback service has taken the same broadcast, the play button shows the player's state.
            activity.header.post(new Runnable() {
                @Override
                public void run() {
                    activity.header.refreshPlayState();
                }
            });
        }
    }
}
