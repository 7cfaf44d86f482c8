/*
 * Receives each height step of a scroll animation and its end.
 */
package com.iflytek.ichang.activity.studio;

public interface ScrollListener {
    void onHeightChanged(int value);
    void onActionEnd();
}
