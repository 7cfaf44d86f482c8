/*
 * Runs the diagnostic chain on the activity's background looper. Code 3 probes the URL in msg.obj
 * over HTTP and then queues code 2. Code 2 runs a DNS lookup for every collected host and queues
 * code 1. Code 1 runs the per-host trace step and ends with code 4 to the UI. Each step posts its
 * status and results to activity.uiHandler.
 */
package com.iflytek.aichang.tv.dnstools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WorkHandler extends Handler {

    final CdnTestActivity activity;

    WorkHandler(CdnTestActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.uiHandler.obtainMessage(0, "trace route ....").sendToTarget();
                // The list is the one the main thread has filled by the time this step runs;
                // onClick can clear it meanwhile.
                for (String url : activity.urls) {
                    // Each host replaces activity.traceRouter, so onStop can reach only the latest
                    // object.
                    activity.traceRouter = new net.qiujuer.genius.kit.a.d(url);
                    activity.traceRouter.a();
                    StringBuilder builder = new StringBuilder();
                    builder.append("url:  " + url).append("\n");
                    if (activity.traceRouter.d() != null) {
                        for (String s : activity.traceRouter.d()) {
                            builder.append(s).append("\n");
                        }
                    }

                    // Once the activity is finishing, the step returns without the remaining hosts
                    // or the completion message.
                    if (!activity.isFinishing()) {
                        activity.uiHandler.obtainMessage(1, builder.toString()).sendToTarget();
                    } else {
                        return;
                    }
                }
                activity.uiHandler.obtainMessage(4, "trace route complete").sendToTarget();
                break;
            case 2:
                activity.uiHandler.obtainMessage(0, "dns look up....").sendToTarget();
                for (String url : activity.urls) {
                    activity.uiHandler.obtainMessage(CdnTestActivity.DNS_LOOK_UP, DnsLookup.lookup(url)).sendToTarget();
                }
                activity.uiHandler.obtainMessage(0, "dns look up complete").sendToTarget();
                activity.workHandler.obtainMessage(1).sendToTarget();
                break;
            case 3:
                String url = (String) msg.obj;
                // probeUrl's output reaches the UI through its DnsPingEvents; the hosts for the
                // next steps arrive through its UrlEvents.
                HttpTester.probeUrl(url);
                activity.uiHandler.obtainMessage(0, "Http test complete").sendToTarget();
                activity.workHandler.obtainMessage(2).sendToTarget();
            default:
                break;
        }
    }
}
