package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.player.mp3.PlayerCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * MP3 playback of the ringtone clip on {@link RingtoneEditActivity}: time and seek bar follow the
 * clip, and playback pauses back at the clip start once the clip has been played through.
 */
final class RingtonePlayerListener implements PlayerCallback {
    final RingtoneEditActivity activity;

    RingtonePlayerListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(Mp3Player player) {
        activity.setTotalTime(activity.clipLength);
        activity.seekBar.setMax(activity.clipLength);
        activity.seekBar.setProgress(0);
        activity.playing = true;
        activity.updatePlayButton();
    }

    @Override
    public final void onProgress(int pos) {
        int clipStart = activity.getClipStart();
        int offset = Math.max(0, pos - clipStart);
        if (offset >= activity.clipLength) {
            activity.pausePlayback();
            activity.seekTo(clipStart);
            offset = 0;
        }
        activity.setCurrentTime(offset);
        activity.seekBar.setProgress(offset);
    }

    @Override
    public final void onBufferingUpdate(int percent) {
        activity.seekBar.setSecondaryProgress(activity.seekBar.getMax() * percent / 100);
    }

    @Override
    public final void onError(String url) {
        activity.releasePlayers();
        ToastUtils.show("播放失败");
    }

    @Override
    public final void onCompletion() {
        activity.releasePlayers();
        activity.seekBar.setProgress(0);
        activity.setCurrentTime(0);
    }
}
