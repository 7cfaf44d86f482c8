package com.iflytek.ichang.ui.view.lyrics;

/**
 * The playback position in ms that SongRecordLyrics follows in real time.
 */
public interface LyricsTimeSource {
    long getCurrentPosition();
}
