package com.iflytek.ichang.views;

/**
 * Told about the state of a {@link MediaPlayView}'s playback: prepared, and the screen going back.
 */
public interface StateListener {

    /** The player is prepared and the views show its duration. */
    void onPrepared();

    /** The screen holding the player is being left. */
    void onBack();
}
