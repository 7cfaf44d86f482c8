/*
 * Callback that LyricsView calls with the line a tap selects or a drag or fling settles on.
 */
package com.iflytek.ichang.ui.view.lyrics;

import com.iflytek.ichang.lyric.LyricLine;

public interface LyricsSelectionListener {
    void onLineSelected(LyricLine line);

    void onLineReleased(LyricLine line);
}
