package com.iflytek.ichang.ui.view.lyrics;

/**
 * Something RenderLoop draws once per frame.
 */
public interface RenderTarget {
    void drawFrame();
}
