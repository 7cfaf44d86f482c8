package com.iflytek.ichang.utils;

import android.content.Context;

/** Counts app starts: one each time the app comes to the foreground after being in the background. */
public final class AppStartUtils {
    public static final String KEY_COUNTED = "app_start_count";
    public static final String KEY_TOTAL = "app_start_total";
    public static final String KEY_LAST = "last_start_app_time";

    private AppStartUtils() {
    }

    /** Adds one start, remembers its time and marks this foreground period as counted. */
    public static void countAppStart(Context context) {
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        prefs.putInt(KEY_TOTAL, prefs.getInt(KEY_TOTAL, 0) + 1);
        prefs.putLong(KEY_LAST, System.currentTimeMillis());
        prefs.putBoolean(KEY_COUNTED, true);
    }
}
