/*
 * Applies worker results to the activity's views on the thread that built it, the main thread in
 * onCreate. STATUS_MESSAGE and ALL_COMPLETE replace the status text. TRACE_ROUTE, DNS_LOOK_UP and
 * HTTP_TEST append msg.obj to their own views, and ENABLE_BUTTON shows both buttons.
 */
package com.iflytek.aichang.tv.dnstools;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UiHandler extends Handler {
    final CdnTestActivity activity;

    /**
     * The no-looper Handler constructor binds to the calling thread's looper, so this must be
     * built on the main thread.
     */
    UiHandler(CdnTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped without touching any
        // view.
        if (!activity.isFinishing()) {
            switch (msg.what) {
                case CdnTestActivity.STATUS_MESSAGE:
                    activity.statusView.setText((String) msg.obj);
                    break;
                case CdnTestActivity.TRACE_ROUTE:
                    activity.traceView.append((String) msg.obj);
                    break;
                case CdnTestActivity.DNS_LOOK_UP:
                    activity.dnsView.append((String) msg.obj);
                    break;
                case CdnTestActivity.HTTP_TEST:
                    activity.httpView.append((String) msg.obj);
                    break;
                case CdnTestActivity.ALL_COMPLETE:
                    // msg.obj is ignored here and fixed text is shown instead.
                    activity.statusView.setText("uploading info");
                    break;
                case CdnTestActivity.ENABLE_BUTTON:
                    activity.clearButton.setVisibility(View.VISIBLE);
                    activity.restartButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
