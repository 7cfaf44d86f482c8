package com.iflytek.ichang.service;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * MusicPlayer's error listener: tells the screen's listener, then stops playback, which retries
 * the song once.
 */
final class ErrorListener implements IMediaPlayer.OnErrorListener {
    final MusicPlayer player;

    ErrorListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra) {
        IMediaPlayer.OnErrorListener listener = ((ChangPlayer) mp).errorListener;
        if (listener != null) {
            listener.onError(mp, what, extra);
        }
        player.stopPlayback(true);
        return true;
    }
}
