package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.player.mp3.OnPlayStateListener;

/** Shows the home screen's playing icon while the audio player plays. */
final class PlayerListener implements OnPlayStateListener {
    final HomeActivity activity;

    PlayerListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayStateChanged(final boolean playing) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeActivity.showPlayingState(activity, playing);
            }
        });
    }
}
