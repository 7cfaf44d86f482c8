package com.iflytek.ichang.player.mp3;

/**
 * Events of Mp3Player, delivered on the main thread.
 */
public interface PlayerCallback {
    void onPrepared(Mp3Player player);

    /** Playback position in ms. */
    void onProgress(int position);

    /** Download progress in percent of a remote source. */
    void onBufferingUpdate(int percent);

    void onError(String message);

    void onCompletion();
}
