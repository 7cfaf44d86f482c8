package com.iflytek.ichang.ui.view.lyrics;

/**
 * A lyrics view that a LyricsSyncer redraws after each sync pass.
 */
public interface ViewLyrics {
    /** Redraws; may be called from any thread. */
    void refresh();
}
