package com.iflytek.ichang.views;

/**
 * Told by a {@link ResizeLayout} of its new height and the height before it.
 */
public interface ScrollListener {

    void onScrollChanged(int height, int oldHeight);
}
