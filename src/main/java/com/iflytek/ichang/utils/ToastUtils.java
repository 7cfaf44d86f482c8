package com.iflytek.ichang.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * Shows toasts from any thread: the text or string resource is posted to the main looper and
 * shown with the application context (or the given one).
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final Context context, final CharSequence text, final int duration) {
        if (text == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        show(IchangApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        Context context = IchangApplication.getInstance();
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(IchangApplication.getInstance(), text, Toast.LENGTH_LONG);
    }

    public static void showText(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showTip(String text) {
        show(text);
    }

    public static void a(String text) {
        show(text);
    }

    public static void c(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }
}
