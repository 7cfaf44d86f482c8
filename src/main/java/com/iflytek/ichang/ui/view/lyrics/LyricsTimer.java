package com.iflytek.ichang.ui.view.lyrics;

/**
 * Gives, frame by frame, how far the lyrics should move since the previous frame.
 */
interface LyricsTimer {
    float nextOffset();
}
