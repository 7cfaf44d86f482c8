package com.iflytek.ichang.service;

import com.iflytek.ichang.player.mp3.OnPlayStateListener;

/**
 * Keeps one source playing at a time: when the app's AudioPlayer starts, MusicPlayer stops.
 */
final class AudioPlayerListener implements OnPlayStateListener {
    final MusicPlayer player;

    AudioPlayerListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
        if (playing && player.isPlaying()) {
            player.stop();
        }
    }
}
