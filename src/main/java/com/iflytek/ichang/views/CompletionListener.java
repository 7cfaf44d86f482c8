package com.iflytek.ichang.views;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Returns a {@link MediaPlayView}'s controls to the start when its player finishes.
 */
final class CompletionListener implements IMediaPlayer.OnCompletionListener {

    final MediaPlayView view;

    CompletionListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        view.reset();
    }
}
