package com.iflytek.ichang.utils;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Work done once when the user exits the app from the home screen. */
public final class AppExitHelper {
    private AppExitHelper() {
    }

    /** Stops image loading, frees the images held in memory and the in-memory cache. */
    public static void release(Activity activity) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.stop();
            loader.clearMemoryCache();
        }
        CacheManager.getInstance().clear();
    }
}
