package com.iflytek.ichang.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread messages of {@link WorksDetailsActivity}: {@link #MSG_SHOW_FLOWERS} plays the flower
 * animation for arg1 flowers, {@link #MSG_SHOW_CONTENT} shows the page.
 */
final class WorksDetailsHandler extends Handler {
    static final int MSG_SHOW_FLOWERS = 1;
    static final int MSG_SHOW_CONTENT = 2;

    final WorksDetailsActivity activity;

    WorksDetailsHandler(WorksDetailsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_SHOW_FLOWERS) {
            activity.showFlowerAnimation(msg.arg1);
        } else if (msg.what == MSG_SHOW_CONTENT) {
            activity.showContentView();
        }
    }
}
