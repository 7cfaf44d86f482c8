package com.iflytek.ichang.player;

/**
 * A player whose position lyrics follow.
 */
public interface PlaybackPlayer {
    /** Position in ms. */
    int getCurrentPosition();

    /** Duration in ms, 0 when unknown. */
    int getDuration();
}
