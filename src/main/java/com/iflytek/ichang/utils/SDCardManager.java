package com.iflytek.ichang.utils;

import android.os.Environment;

import java.io.File;

/** State of the external storage (the "SD card") the app keeps its files on. */
public final class SDCardManager {
    private SDCardManager() {
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Mounted and writable. */
    public static boolean isAvailable() {
        if (!isMounted()) {
            return false;
        }
        File root = Environment.getExternalStorageDirectory();
        return root != null && root.canWrite();
    }
}
