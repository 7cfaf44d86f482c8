package com.iflytek.ichang.recording;

/**
 * Receives the score of each sung lyric line.
 */
public interface PlaybackCallback {
    void onScore(float score);
}
