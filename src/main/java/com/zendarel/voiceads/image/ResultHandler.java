/*
 * Runs on the main looper and passes message 1's bitmap, which may be null, to the loader's
 * callback as read when the message runs. Other message codes are ignored.
 */
package com.zendarel.voiceads.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 图片加载回调
 */
class ResultHandler extends Handler {
    final ImageLoader loader;

    ResultHandler(ImageLoader loader, Looper mainLooper) {
        super(mainLooper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                loader.callback.onLoaded((Bitmap)msg.obj);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
