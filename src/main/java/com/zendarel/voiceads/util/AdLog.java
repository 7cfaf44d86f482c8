package com.zendarel.voiceads.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log of the ad SDK: the level methods go to the Android log, record also appends to the SDK's
 * own log file (voiceads.log in the cache dir, restarted past 512 KB).
 */
public class AdLog {
    private static final long MAX_FILE = 512 * 1024;

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void severe(String tag, String msg) {
        Log.e(tag, "[severe] " + msg);
    }

    public static void critical(String tag, String msg) {
        Log.e(tag, "[critical] " + msg);
    }

    public static void fatal(String tag, String msg) {
        Log.e(tag, "[fatal] " + msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /**
     * Appends one line "time level message" to the log file; failures to write are ignored.
     */
    public static synchronized void record(Context context, String msg, int level) {
        File file = new File(context.getCacheDir(), "voiceads.log");
        try {
            boolean append = file.length() < MAX_FILE;
            FileWriter writer = new FileWriter(file, append);
            try {
                writer.write(System.currentTimeMillis() + " " + level + " " + msg + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.w("Ad_Android_SDK", "log file: " + e);
        }
    }
}
