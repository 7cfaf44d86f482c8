package com.iflytek.ichang.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * Layout helpers for tab indicators and guide tips, the playing animation drawable, and
 * whether the app is in the foreground.
 */
public final class LoginUtils {
    private LoginUtils() {
    }

    /**
     * Slides the indicator (the container's first child) to the paged position: one tab width
     * per page plus the fraction scrolled towards the next.
     */
    public static void moveIndicator(ViewGroup container, int lastPosition, int position, float offset, int tabWidth) {
        if (container.getChildCount() > 0) {
            container.getChildAt(0).setTranslationX((position + offset) * tabWidth);
        }
    }

    public static void scrollTabIndicator(ViewGroup container, int lastPosition, int position, float offset, int tabWidth) {
        moveIndicator(container, lastPosition, position, offset, tabWidth);
    }

    public static void scrollIndicator(ViewGroup container, int lastPosition, int position, float offset, int tabWidth) {
        moveIndicator(container, lastPosition, position, offset, tabWidth);
    }

    /** x of anchor's centre minus half of tip's width, in tip's parent's coordinates. */
    private static float centredX(View tip, View anchor) {
        int[] a = new int[2];
        int[] p = new int[2];
        anchor.getLocationOnScreen(a);
        ((View) tip.getParent()).getLocationOnScreen(p);
        return a[0] - p[0] + anchor.getWidth() / 2f - tip.getWidth() / 2f;
    }

    /** Centres the tip horizontally on the anchor. */
    public static void alignTip(View tip, View anchor) {
        tip.setX(centredX(tip, anchor));
    }

    public static void placeTip(View tip, View anchor) {
        alignTip(tip, anchor);
    }

    /**
     * Centres the tip on the anchor and puts it below (or above) it, gap pixels away.
     */
    public static void anchorTo(View tip, View anchor, boolean below, int gap) {
        int[] a = new int[2];
        int[] p = new int[2];
        anchor.getLocationOnScreen(a);
        ((View) tip.getParent()).getLocationOnScreen(p);
        tip.setX(centredX(tip, anchor));
        float y = a[1] - p[1];
        tip.setY(below ? y + anchor.getHeight() + gap : y - tip.getHeight() - gap);
    }

    public static void showTip(View tip, View anchor, boolean below, int gap) {
        anchorTo(tip, anchor, below, gap);
    }

    public static void showGuideTip(View tip, View anchor, int gap) {
        anchorTo(tip, anchor, true, gap);
        tip.setVisibility(View.VISIBLE);
    }

    /** One animation step on a sticky title bar: the value (0..255) is its background's alpha. */
    public static void applyValue(View titleBar, int value) {
        Drawable bg = titleBar.getBackground();
        if (bg != null) {
            bg.mutate().setAlpha(Math.max(0, Math.min(255, value)));
        }
    }

    /** The "now playing" bars animation. */
    public static AnimationDrawable createPlayingAnimation() {
        return (AnimationDrawable) IchangApplication.getInstance().getResources()
                .getDrawable(R.drawable.mainbottom_playing_animation);
    }

    /** True when one of the app's processes is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isForeground(Context context) {
        return isAppInForeground(context);
    }
}
