package com.iflytek.ichang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.utils.ToastUtils;

/** SD card broadcasts: when the card goes away, playback from it stops and the user is told. */
final class MediaReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    MediaReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)
                || Intent.ACTION_MEDIA_SHARED.equals(action)) {
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
                HomeActivity.showPlayingState(activity, false);
            }
            ToastUtils.show(activity, "SD卡已移除，部分功能将无法使用");
        }
    }
}
