package com.iflytek.ichang.player.mp3;

/**
 * Told when the app gains or loses audio focus (held by AudioPlayer).
 */
public interface AudioFocusListener {
    void onFocusChanged(boolean hasFocus);
}
