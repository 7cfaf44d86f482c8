package com.iflytek.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the app's main screen (HomeActivity) while it lives, so that the app's core can reach
 * the screen in front. prepare() drops a host that finished without detaching.
 */
public final class CoreHelper {

    private static WeakReference<Activity> host;

    private CoreHelper() {
    }

    /** Drops the kept screen if it is gone or finishing. */
    public static synchronized void prepare() {
        if (host != null && (host.get() == null || host.get().isFinishing())) {
            host = null;
        }
    }

    public static synchronized void attach(Activity activity) {
        host = new WeakReference<Activity>(activity);
    }

    public static synchronized void detach() {
        host = null;
    }

    /** The attached main screen, or null. */
    public static synchronized Activity getHost() {
        return host != null ? host.get() : null;
    }
}
