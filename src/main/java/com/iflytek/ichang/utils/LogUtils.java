package com.iflytek.ichang.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Debug logging through android.util.Log under the app tag or a given tag, stack traces as
 * text, and appending lines to files under logDir on external storage.
 */
public final class LogUtils {
    public static final String TAG = "ichang";
    public static String logDir = Environment.getExternalStorageDirectory().getPath() + "/ichang/log";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logObject(Object o) {
        Log.d(TAG, String.valueOf(o));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Logs a named app event. */
    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /** Appends content and a line break to logDir/fileName. */
    public static synchronized void writeToFile(String fileName, String content) {
        File dir = new File(logDir);
        dir.mkdirs();
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), true), "utf-8");
            w.write(content + "\n");
        } catch (IOException e) {
            Log.w(TAG, "writeToFile " + fileName, e);
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
