package com.iflytek.ichang.ui.view.lyrics;

/**
 * Told whether the clip bar holds a usable clip (one that fits in the song).
 */
public interface ClipBarListener {
    void onClipChecked(boolean clipReady);
}
