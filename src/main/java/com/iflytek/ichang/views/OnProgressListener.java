package com.iflytek.ichang.views;

/**
 * Told by a {@link SlideClipView} where the clip now starts (ms), and when the user lets go.
 */
public interface OnProgressListener {

    void onProgress(long progressTime);

    void onFinish();
}
