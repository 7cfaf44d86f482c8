package com.iflytek.ichang.views;

/**
 * Told when the user asks to reload.
 */
public interface OnReloadListener {

    void onReload();
}
