package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.CallState;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.service.PhoneStateObserver;

/** Pauses the works being played when a call rings or is taken. */
final class PhoneStateListener implements PhoneStateObserver {
    final HomeActivity activity;

    PhoneStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallStateChanged(CallState state) {
        if ((state == CallState.call_ringing || state == CallState.call_offhook || state == CallState.call_out)
                && MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
            HomeActivity.showPlayingState(activity, false);
        }
    }
}
