/*
 * Resolves the app's on-disk directories, with getCachePath as the base for the log, crash-log and
 * transient paths. It prefers the external cache when SDCardManager reports storage mounted, and
 * the internal cache otherwise. If neither is available, it tries the external files directory and
 * then a hidden folder under the external storage root, broadcasting a restart request if that
 * folder cannot be made. Each call resolves the path again and may create directories or files.
 */
package com.iflytek.ihou.chang.app;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.iflytek.ichang.utils.SDCardManager;

import java.io.File;
import java.io.IOException;

/**
 * App storage path helper methods.
 */
public final class AppStoragePaths {

    /**
     * Returns the cache directory path, falling back to external storage directories when no cache
     * directory is available.
     */
    public static final String getCachePath() {
        Context context = IchangApplication.getInstance();
        // Before the application instance exists there is no Context to ask, so the result is
        // null.
        if (context == null) {
            return null;
        }

        File cacheDir = null;
        if (SDCardManager.isMounted()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        // Both cache getters may return null. When a directory is returned, a failed mkdirs is not
        // checked and the path is still returned.
        if (cacheDir != null) {
            if (!cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }
        } else if (SDCardManager.isMounted()) {
            cacheDir = context.getExternalFilesDir("ichang");
            if (cacheDir == null || !cacheDir.exists()) {
                String external = Environment.getExternalStorageDirectory().getPath();
                cacheDir = new File(external + "/.ichang/cache");
                if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                    // The path is still returned after this broadcast even though the directory
                    // could not be created.
                    IchangApplication.getInstance().sendBroadcast(new Intent("FILE_ERROR_RESTART_APP"));
                }
            }
        }

        if (cacheDir != null) {
            return cacheDir.getAbsolutePath();
        }

        return null;
    }

    /** Returns the persistent storage root path. */
    public static final String getStoragePath() {
        // Without mounted storage, the persistent root falls back to the cache path. That path has
        // no trailing slash, unlike the "/.ichang/" external root.
        if (!SDCardManager.isMounted()) {
            return getCachePath();
        }

        return Environment.getExternalStorageDirectory().getPath() + "/.ichang/";
    }

    /** Returns the root directory used for generated logs. */
    public static final String getLogDirPath() {
        String cachePath = getCachePath();
        if (cachePath == null) {
            return null;
        }

        File file = new File(cachePath + "/.clog");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getPath() + "/";
    }

    /** Returns the crash log file path. */
    public static final String getCrashLogPath() {
        // getLogDirPath already ends in "/", so the joined path contains "//crash.log";
        // java.io.File normalizes this.
        File file = new File(getLogDirPath() + "/crash.log");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // Returns null only when the empty file cannot be created; an existing file is
                // returned untouched.
                return null;
            }
        }

        return file.getPath();
    }

    /** Returns the directory used by transient app files. */
    public static final String getTransientDirPath() {
        return getCachePath() + "/transient/";
    }
}
