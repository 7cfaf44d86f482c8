/*
 * Receives x and y offsets, and reports whether vertical scrolling is currently enabled.
 */
package com.iflytek.ichang.views;

public interface OffsetListener {

    boolean isVerticalScrollEnabled();

    void onOffset(int offsetX, int offsetY);
}
