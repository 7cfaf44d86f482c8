package com.iflytek.ichang.player.pcm;

/**
 * Events of the PCM player AudioMath, delivered on the main thread.
 */
public interface PlayerListener {
    void onPrepared(AudioMath player);

    /** position and duration in ms */
    void onProgress(int position, int duration);

    void onError();

    void onCompletion();
}
