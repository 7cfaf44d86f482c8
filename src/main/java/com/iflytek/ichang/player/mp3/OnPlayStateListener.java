package com.iflytek.ichang.player.mp3;

/**
 * Told when AudioPlayer starts or stops playing.
 */
public interface OnPlayStateListener {
    void onPlayStateChanged(boolean playing);
}
