package com.iflytek.ichang.ui.view.lyrics;

/**
 * Told when the user moves the clip bar of a ClipViewLyrics.
 */
public interface ClipRangeListener {
    /** The clip now starts at position ms. */
    void onClipStartChanged(int position);

    void onClipTouched();
}
