/*
 * Debounces clicks across the whole app with one shared timestamp, guarded by the class lock.
 */
package com.iflytek.ichang.utils;

/**
 * 防止连续点击控件
 *
 */
public final class ClickGuard {
    private static long lastClickTime = 0;

    /**
     * 判断两次点击间隔是否小于350毫秒
     */
    public static synchronized boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Only an allowed click moves lastClickTime, so a run of fast clicks does not extend the
        // window. Clicks at t, t+200 and t+400 ms return false, true, false.
        if ((currentClickTime - lastClickTime) >= 350l) {
            lastClickTime = currentClickTime;
            flag = false;
        }
        if (flag) {
            LogUtils.d("ClickAllow", "isFastClick");
        }
        return flag;
    }
}
