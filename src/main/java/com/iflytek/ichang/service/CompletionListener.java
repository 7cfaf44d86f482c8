package com.iflytek.ichang.service;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * MusicPlayer's completion listener: tells the screen's listener, then lets MusicPlayer decide
 * what plays next.
 */
final class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final MusicPlayer player;

    CompletionListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(IMediaPlayer mp) {
        IMediaPlayer.OnCompletionListener listener = ((ChangPlayer) mp).completionListener;
        if (listener != null) {
            listener.onCompletion(mp);
        }
        player.stopPlayback(false);
    }
}
