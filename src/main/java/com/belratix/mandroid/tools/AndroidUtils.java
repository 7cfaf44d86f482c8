package com.belratix.mandroid.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

/**
 * Device facts the tracking SDK needs: ids for the device uuid, network type, free storage.
 */
public class AndroidUtils {
    /**
     * Null when the device id can't be read (no permission or no phone).
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getSerial(Context context) {
        return Build.SERIAL;
    }

    /**
     * Null when wifi or its address can't be read.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Keeps the device uuid in the SDK's preferences ("mandroid", key "uuid").
     */
    public static void saveUuid(Context context, String uuid) {
        context.getSharedPreferences("mandroid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply();
    }

    /**
     * "NULL" offline, else "WIFI", "2G", "3G" or "4G".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NULL";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            return "2G";
        case TelephonyManager.NETWORK_TYPE_LTE:
            return "4G";
        default:
            return "3G";
        }
    }

    public static float getSdCardFreeMb() {
        return freeMb(Environment.getExternalStorageDirectory().getPath());
    }

    public static float getPhoneFreeMb() {
        return freeMb(Environment.getDataDirectory().getPath());
    }

    /**
     * Whether the phone's own storage root can hold records (it exists and has free space).
     */
    public static boolean isPhoneRooted() {
        return Environment.getDataDirectory().exists() && getPhoneFreeMb() > 0;
    }

    private static float freeMb(String path) {
        try {
            StatFs fs = new StatFs(path);
            return (float) fs.getAvailableBytes() / (1024 * 1024);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
