package com.iflytek.ichang.views;

/**
 * Told when the user asks for an action again (a retry).
 */
public interface OnActionListener {

    void onAction();
}
