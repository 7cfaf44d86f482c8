package com.zendarel.voiceads.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The activity the SDK last showed an ad on, and the checks an exposure needs (screen unlocked,
 * app in front, view on screen).
 */
public class ActivityProvider {
    private static WeakReference<Activity> current;

    public static void setActivity(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    /**
     * Throws IllegalStateException when no live activity was set.
     */
    public static Activity getActivity() {
        Activity activity = current == null ? null : current.get();
        if (activity == null || activity.isFinishing()) {
            throw new IllegalStateException("no current activity");
        }
        return activity;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.isKeyguardLocked();
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * True when at least half of the view's area is on screen.
     */
    public static boolean isViewVisible(Context context, View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long shown = (long) rect.width() * rect.height();
        long full = (long) view.getWidth() * view.getHeight();
        return full > 0 && shown * 2 >= full;
    }
}
