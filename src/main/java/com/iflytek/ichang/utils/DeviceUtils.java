package com.iflytek.ichang.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

/**
 * Device facts (ANDROID_ID, storage root, network type) and unique ids for works, dynamics and
 * request serial numbers, made from the device id, the time and a counter.
 */
public final class DeviceUtils {
    private static int counter;

    private DeviceUtils() {
    }

    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A new id on every call: MD5 of device id, time and a counter. */
    public static synchronized String generateId(Context context) {
        counter++;
        return Md5Utils.md5Hex(androidId(context), System.currentTimeMillis(), System.nanoTime(), counter);
    }

    public static String getDeviceId(Context context) {
        return generateId(context);
    }

    public static String createWorkId(Context context) {
        return generateId(context);
    }

    public static String getSerialNumber(Context context) {
        return generateId(context);
    }

    public static String getRootPath(Context context) {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetType(context);
    }
}
