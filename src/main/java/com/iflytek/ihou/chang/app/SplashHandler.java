/*
 * Dispatches splash messages on the supplied looper. Codes 2 and 3 call access$1900 with true and
 * false. Code 1 gives up waiting for a location and navigates onward without a chosen city; other
 * codes are ignored.
 */
package com.iflytek.ihou.chang.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles delayed splash messages; message 1 moves on without a located city.
 */
final class SplashHandler extends Handler {
    final SplashActivity activity;

    public SplashHandler(SplashActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            SplashActivity.access$1900(activity, true);
        } else if (msg.what == 3) {
            SplashActivity.access$1900(activity, false);
        } else if (msg.what == 1) {
            // SplashStartupTask posts message 1 with a 5000 ms delay, and SplashLocationCallback
            // removes it on a usable fix. Arriving here therefore means no fix came in time, so
            // cityChosen is cleared before navigating.
            activity.cityChosen = false;
            activity.navigateNext();
        }
    }
}
