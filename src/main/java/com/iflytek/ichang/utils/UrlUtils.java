package com.iflytek.ichang.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Query parameters of urls. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The url's query parameters (decoded); empty for null or no query. */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return map;
        }
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(k), Uri.decode(v));
        }
        return map;
    }
}
