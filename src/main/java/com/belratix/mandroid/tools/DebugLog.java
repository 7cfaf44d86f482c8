package com.belratix.mandroid.tools;

import android.util.Log;

/**
 * Debug log of the tracking SDK, tag "MATrack".
 */
public class DebugLog {
    private static final String TAG = "MATrack";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void log(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }
}
