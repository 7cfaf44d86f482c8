package com.iflytek.ichang.views;

/**
 * What a {@link MediaPlayView} shows: a song with photos and lyrics, or a video.
 */
public enum DisplayMode {
    MUSIC,
    VIDEO
}
