package com.iflytek.ichang.ui.view.lyrics;

/**
 * Receives the offset of a running ScrollAnimator.
 */
public interface ScrollCallback {
    void onOffsetChanged(int offset);
}
