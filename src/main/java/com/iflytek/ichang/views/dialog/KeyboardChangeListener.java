package com.iflytek.ichang.views.dialog;

/**
 * Told when a layout's height changes, as when the soft keyboard opens (smaller) or closes.
 */
public interface KeyboardChangeListener {

    void onKeyboardChanged(int height, int oldHeight);
}
