package com.iflytek.ichang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.service.MusicPlayer;

/**
 * Home screen broadcasts: the player stopped (the playing icon stops) or finished a work (the icon
 * follows the player, which list loop keeps playing) and the new-dynamics timer (the badges are refreshed).
 */
final class DynamicsReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    DynamicsReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("dynamic_notify_timer".equals(action)) {
            activity.uiHandler.sendEmptyMessage(3);
        } else {
            HomeActivity.showPlayingState(activity, "com.iflytek.ichang.player.service.music.completion".equals(action)
                    && MusicPlayer.getInstance().isPlaying());
        }
    }
}
