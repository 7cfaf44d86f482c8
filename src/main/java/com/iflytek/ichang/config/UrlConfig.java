package com.iflytek.ichang.config;

import android.content.Context;

import com.iflytek.ichang.utils.PreferenceUtils;

/** Page addresses the server may configure, kept in the preferences (null when not set). */
public final class UrlConfig {
    public static final String KEY_COPYRIGHT_URL = "config_copyright_url";
    private static UrlConfig instance;
    private final PreferenceUtils prefs;

    private UrlConfig(Context context) {
        prefs = PreferenceUtils.getInstance(context);
    }

    public static synchronized UrlConfig getInstance(Context context) {
        if (instance == null) {
            instance = new UrlConfig(context);
        }
        return instance;
    }

    public String getCopyrightUrl() {
        return prefs.getString(KEY_COPYRIGHT_URL);
    }

    public void setCopyrightUrl(String url) {
        prefs.putString(KEY_COPYRIGHT_URL, url);
    }
}
