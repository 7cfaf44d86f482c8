package com.iflytek.ichang.activity;

import com.iflytek.ichang.player.aac.AacPlayer;

/**
 * AAC playback of the ringtone clip on {@link RingtoneEditActivity}: starts the prepared player,
 * keeps time and seek bar in step, and releases the player when it ends.
 */
final class PlayerCompletionListener implements AacPlayer.Listener {
    final RingtoneEditActivity activity;
    final AacPlayer player;

    PlayerCompletionListener(RingtoneEditActivity activity, AacPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public final void onPrepared() {
        activity.setTotalTime(activity.clipLength);
        activity.seekBar.setMax(activity.clipLength);
        player.seekTo(activity.getClipStart());
        player.resume();
        activity.playing = true;
        activity.updatePlayButton();
    }

    @Override
    public final void onProgress(int pos) {
        int offset = Math.max(0, pos - activity.getClipStart());
        if (offset >= activity.clipLength) {
            activity.pausePlayback();
            activity.seekTo(activity.getClipStart());
            offset = 0;
        }
        activity.setCurrentTime(offset);
        activity.seekBar.setProgress(offset);
    }

    @Override
    public final void onCompletion() {
        activity.releasePlayers();
        activity.seekBar.setProgress(0);
        activity.setCurrentTime(0);
    }
}
