package com.iflytek.ichang.views;

/**
 * Told when a {@link ShowTipsView} is shown.
 */
public interface OnShowListener {

    void onShow(ShowTipsView view);
}
