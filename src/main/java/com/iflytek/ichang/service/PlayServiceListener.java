package com.iflytek.ichang.service;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Told by MusicPlayer when it creates a player for a new song, or keeps the current one because
 * the same song was asked for again.
 */
public interface PlayServiceListener {
    void onPlayerCreated(IjkMediaPlayer player);

    void onPlayerReused(IjkMediaPlayer player);
}
