package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolls the lyric list view to the vertical offset given in a message's arg1.
 */
final class ScrollHandler extends Handler {
    final ShowClipViewLyrics view;

    ScrollHandler(ShowClipViewLyrics view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        view.scrollTo(0, msg.arg1);
    }
}
