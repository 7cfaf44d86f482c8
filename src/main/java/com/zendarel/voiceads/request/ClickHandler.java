package com.zendarel.voiceads.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendarel.voiceads.config.AdRequestConfig;
import com.zendarel.voiceads.util.AdLog;
import com.zendarel.voiceads.webview.PageLifecycleListener;

/**
 * Opens an ad's landing page in the browser and tells the listener, when one is given.
 */
public class ClickHandler {
    /**
     * title is logged with the url; config is the clicked ad's request (its ad unit is logged).
     */
    public static void handle(Context context, String title, String url, AdRequestConfig config,
                              PageLifecycleListener listener) {
        AdLog.info("Ad_Android_SDK", "open landing page " + (title == null ? "" : title + " ") + url
                + (config == null ? "" : " for " + config.getAdUnitId()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (listener != null) {
            listener.onPageShown();
        }
    }
}
