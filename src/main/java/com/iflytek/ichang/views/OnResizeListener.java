package com.iflytek.ichang.views;

/**
 * Told by a {@link ResizeLayout} when its height changes (the soft keyboard opening or closing).
 */
public interface OnResizeListener {

    void onResize(int height, int oldHeight);
}
