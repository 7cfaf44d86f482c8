package com.iflytek.ichang.ui.view.lyrics;

/**
 * Told when a lyrics view's size changed.
 */
public interface LyricsViewListener {
    void onLayoutChanged();
}
