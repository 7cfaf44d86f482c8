/*
 * Supplies the playback position that LyricsView reads to pick the current line and word.
 */
package com.iflytek.ichang.ui.view.lyrics;

public interface PositionProvider {
    public long getPosition();
}
