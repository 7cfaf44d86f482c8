package com.iflytek.ichang.activity.gallary;

import android.os.Handler;
import android.os.Message;

/** UI messages of the gallery: the selection changed (the count is shown again). */
final class GalleryHandler extends Handler {
    static final int MSG_SELECTION_CHANGED = 1;
    final PanoramicGalleryActivity activity;

    GalleryHandler(PanoramicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MSG_SELECTION_CHANGED && !activity.isFinishing()) {
            activity.updateCountText();
        }
    }
}
