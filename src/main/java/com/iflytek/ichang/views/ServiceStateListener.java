package com.iflytek.ichang.views;

import com.iflytek.ichang.service.PlayServiceListener;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Attaches the view to the player the music service creates or reuses for its works.
 */
final class ServiceStateListener implements PlayServiceListener {
    final MediaPlayView view;

    ServiceStateListener(MediaPlayView view) {
        this.view = view;
    }

    @Override
    public final void onPlayerCreated(IjkMediaPlayer player) {
        view.mediaReleased = false;
        view.attachPlayer();
    }

    @Override
    public final void onPlayerReused(IjkMediaPlayer player) {
        view.mediaReleased = false;
        view.attachPlayer();
        // A reused player is already prepared, so its views are filled now.
        if (view.mediaPlayer != null && !view.mediaPlayer.isRelease()) {
            view.refreshViews();
        }
    }
}
