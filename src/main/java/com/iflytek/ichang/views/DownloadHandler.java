package com.iflytek.ichang.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of a {@link DownloadButton}; message 1000 makes the button clickable again
 * after the pause that stops a double tap on a finished download.
 */
final class DownloadHandler extends Handler {

    static final int MSG_ENABLE_CLICK = 1000;

    final DownloadButton button;

    DownloadHandler(DownloadButton button, Looper looper) {
        super(looper);
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_ENABLE_CLICK) {
            button.setClickable(true);
        }
    }
}
