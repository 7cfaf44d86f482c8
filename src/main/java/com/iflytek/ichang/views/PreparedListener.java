package com.iflytek.ichang.views;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * When the player is prepared, shows its duration, lyrics and photos and tells the state listener.
 */
final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final MediaPlayView view;

    PreparedListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void onPrepared(IMediaPlayer mp) {
        // The view may have dropped the player (stop/reset) before preparation finished.
        if (view.mediaPlayer != null) {
            view.refreshViews();
            if (view.stateListener != null) {
                view.stateListener.onPrepared();
            }
        }
    }
}
