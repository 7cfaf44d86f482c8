package com.zendarel.voiceads.util;

import com.zendarel.voiceads.request.HttpRequest;

import org.json.JSONArray;

/**
 * Fires tracking urls (exposure, click, download and install reports) as plain GETs whose
 * replies are not read.
 */
public class TrackingUtils {
    /**
     * Sends url when not null, then every entry of urls when not null.
     */
    public static void report(String url, JSONArray urls) {
        if (url != null) {
            send(url);
        }
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                String u = urls.optString(i);
                if (u.length() > 0) {
                    send(u);
                }
            }
        }
    }

    private static void send(String url) {
        HttpRequest request = new HttpRequest();
        request.setMethod(0);
        request.setRequest(url, null, null);
        request.send(null);
    }
}
